/*
 * Robolectric tests of the social share and invite flows, each of which passes through a login
 * screen first. The login helper answers the login request (code 7001) with a chosen result and
 * returns whatever screen starts next. A cancelled login therefore leaves nothing started, and an
 * accepted one leads to the share screen or the game request (code 7003). The share test wins a
 * medium puzzle first and checks the shared text, link and image. The invite test checks the
 * request message and that the returned request id is logged.
 */
package com.privatra.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	/**
	 * The permissions login must request, compared as an ordered list.
	 */
	private static final ArrayList<String> PERMISSIONS = new ArrayList<String>(Arrays.asList("email", "public_profile", "user_friends"));

	/** The host's part: the installed app carries a signing certificate, as on a device. */
	private static MainActivity launch() {
		MainActivity a = Host.launch();
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] {new Signature("0a")};
		return a;
	}

	/** Answers the login screen; returns the next screen started. */
	private static IntentForResult login(MainActivity a, int result) {
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(7001, r.requestCode);
		assertEquals(PERMISSIONS, r.intent.getStringArrayListExtra("permissions"));
		// The reply carries the same permissions list back.
		shadowOf(a).callOnActivityResult(7001, result, new Intent().putStringArrayListExtra("permissions", PERMISSIONS));
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void shareFromWinScreenLogsInThenShowsTheLink() throws Exception {
		MainActivity a = launch();
		Host.signIn(a);
		View share = GamesTest.win(a, R.id.openMedium, 20).getView().findViewById(R.id.btnShareOnFacebook);
		share.performClick();
		// A cancelled login starts nothing else, and the next tap asks for login again.
		assertNull(login(a, Activity.RESULT_CANCELED));
		share.performClick();
		Intent s = login(a, Activity.RESULT_OK).intent;
		assertEquals("com.facebook.SHARE", s.getAction());
		assertEquals("I just finished a medium puzzle.\nMy last achievement: achievement_gotcha", s.getStringExtra("description"));
		assertEquals("http://www.games.example/games/facebook/dailysudoku/index.php", s.getStringExtra("title"));
		assertEquals(Uri.parse(AppConfig.getHttpUrl(a)), s.getParcelableExtra("link"));
		assertEquals(Uri.parse("http://www.games.example/games/facebook/dailysudoku/icon.png"), s.getParcelableExtra("image"));
	}

	@Test
	public void inviteLogsInThenSendsTheGameRequest() {
		MainActivity a = launch();
		// Takes the screen already started at launch, so the next one taken is the invite's login.
		shadowOf(a).getNextStartedActivityForResult();
		a.facebookInviteFriends(null);
		assertNull(login(a, Activity.RESULT_CANCELED));
		a.facebookInviteFriends(null);
		IntentForResult r = login(a, Activity.RESULT_OK);
		assertEquals(7003, r.requestCode);
		assertEquals("Come play this amazing game!", r.intent.getStringExtra("message"));
		// The request id returned by the request screen must appear in the activity's log.
		shadowOf(a).callOnActivityResult(7003, Activity.RESULT_OK, new Intent().putExtra("request_id", "42"));
		assertTrue(ShadowLog.getLogsForTag("ITSGActivity").stream().anyMatch(l -> l.msg.equals("FacebookCallback.onSuccess: 42")));
	}
}
