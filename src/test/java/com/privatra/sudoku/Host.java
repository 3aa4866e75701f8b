package com.privatra.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run: the splash sound's media info, the launcher's start, the main looper,
 * and the Play Games sign-in screen answering OK.
 */
public class Host {

	public static void registerSplashSound() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.privatra.sudoku/" + R.raw.splash),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts MainActivity as the launcher does and lets the main looper run. */
	public static MainActivity launch() {
		registerSplashSound();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.privatra.sudoku", MainActivity.class.getName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the sign-in resolution the first connect started (request code 9001) with OK. */
	public static void signIn(MainActivity activity) {
		ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
		idle();
	}
}
