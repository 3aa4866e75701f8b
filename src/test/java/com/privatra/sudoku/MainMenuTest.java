/*
 * Robolectric tests of the main menu: the one-time splash with its sound, store links, the vote
 * prompt shown after a played game, overlay closing, interstitial and banner ads with the
 * remove_ads purchase, and analytics events. Ad and analytics behaviour is checked through
 * ShadowLog lines matched as "tag: msg". play and leave open an easy game and return through the
 * confirm dialog, and pause then resume is what triggers the vote check.
 */
package com.privatra.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.privatra.billing.BillingHelper;
import com.privatra.billing.Purchase;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Each string is compared with a log entry's tag and message joined by ": ", as count builds
	 * them.
	 */
	static final String INTERSTITIAL = "Ads: interstitial shown: YOUR_INTERSTITIAL_AD_UNIT_ID",
			BANNER = "Ads: banner loaded: YOUR_BANNER_AD_UNIT_ID",
			APPBRAIN = "AppBrain: interstitial shown";

	@After
	public void reset() {
		// These static flags outlive a test, so they are set back so that later tests start with
		// ads and sounds on.
		AppConfig.showAds = true;
		AppConfig.playSounds = true;
	}

	/**
	 * Unlike Host.launch, this builds the activity without the launcher intent and keeps the
	 * controller, so tests can drive pause and resume.
	 */
	private static ActivityController<MainActivity> start() {
		Host.registerSplashSound();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Host.idle();
		return controller;
	}

	private static void pref(String file, String key, boolean value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().putBoolean(key, value).commit();
	}

	private static void adsOn() {
		// The false remove_ads value in the user-details preferences is what turns ads on.
		pref("com.privatra.sudoku.userdetails", "remove_ads", false);
	}

	private static void play(MainActivity activity) {
		activity.findViewById(R.id.openEasy).performClick();
		Host.idle();
	}

	private static void leave(MainActivity activity) {
		activity.onBackPressed();
		Host.idle();
		// Leaving a game goes through a confirm dialog, and the positive button is what returns to
		// the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static void idleFor(long seconds) {
		// This moves the main looper's clock, which is what plays out the splash and its 1000 ms
		// sound registered by Host.registerSplashSound.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static boolean animating(MainActivity activity, int id) {
		return ((AnimationDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).isRunning();
	}

	private static State splashSound(MainActivity activity) {
		return shadowOf(((MainMenuFragment) activity.currentFragment).splashPlayer).getState();
	}

	private static int count(String log) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			n += log.equals(item.tag + ": " + item.msg) ? 1 : 0;
		}
		return n;
	}

	private static String lastHit() {
		// Returns the message of the most recent Analytics log entry and fails if none has been
		// logged.
		return ShadowLog.getLogsForTag("Analytics").get(ShadowLog.getLogsForTag("Analytics").size() - 1).msg;
	}

	@Test
	public void firstMenuViewPlaysTheSplashOnce() {
		MainActivity activity = start().get();
		View splash = activity.findViewById(R.id.splashLogo);
		assertTrue(animating(activity, R.id.animatedLogo) && animating(activity, R.id.rate_me));
		assertEquals(State.PREPARED, splashSound(activity));
		// Seven seconds of looper time let the one-second splash sound finish and the splash logo
		// go away.
		idleFor(7);
		assertEquals(State.PLAYBACK_COMPLETED, splashSound(activity));
		assertEquals(View.GONE, splash.getVisibility());
		play(activity);
		leave(activity);
		splash = activity.findViewById(R.id.splashLogo);
		// Back from a game, the splash is left invisible with no animation, not replayed, while
		// the rate-me animation keeps running.
		assertEquals(View.INVISIBLE, splash.getVisibility());
		assertNull(splash.getAnimation());
		assertTrue(animating(activity, R.id.rate_me));
	}

	@Test
	public void splashIsSilentWithSoundsOff() {
		pref(AppConfig.settingsPrefsName, AppConfig.playSoundsKey, false);
		MainActivity activity = start().get();
		idleFor(7);
		// With sounds off the player is prepared but never started, and the buttons' sound effects
		// are disabled as well.
		assertEquals(State.PREPARED, splashSound(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.splashLogo).getVisibility());
		assertFalse(activity.findViewById(R.id.openEasy).isSoundEffectsEnabled());
	}

	@Test
	public void moreGamesAndRateOpenTheStore() {
		MainActivity activity = start().get();
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.openMoreGames).performClick();
		assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.rate_me).performClick();
		assertEquals("market://details?id=com.privatra.sudoku", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(R.id.toast_layout_root, ShadowToast.getLatestToast().getView().getId());
		// Rating once stores askToVote as false, and that stored value is what suppresses the
		// later vote prompt.
		assertFalse(activity.getSharedPreferences("ITSG_sk", 0).getBoolean("askToVote", true));
	}

	@Test
	public void votePromptAfterAGameAndYesRatesForGood() {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		controller.pause().resume();
		// Before any game has been played, resuming must not show the vote prompt.
		assertEquals(View.GONE, activity.findViewById(R.id.askToVote).getVisibility());
		play(activity);
		leave(activity);
		controller.pause().resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.askToVote).getVisibility());
		assertTrue(lastHit().endsWith("{category=Vote, action=Ask To Vote, label=Show Vote Screen, value=0}"));
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.vote_yes).performClick();
		assertEquals("market://details?id=com.privatra.sudoku", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(View.GONE, activity.findViewById(R.id.askToVote).getVisibility());
		// A fresh start shares the stored preferences, so a yes vote keeps the prompt away for
		// good.
		controller = start();
		activity = controller.get();
		play(activity);
		leave(activity);
		controller.pause().resume();
		assertEquals(View.GONE, activity.findViewById(R.id.askToVote).getVisibility());
	}

	@Test
	public void votePromptShowsOnceAndNoDismissesIt() {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		play(activity);
		leave(activity);
		controller.pause().resume();
		View ask = activity.findViewById(R.id.askToVote);
		assertEquals(View.VISIBLE, ask.getVisibility());
		activity.findViewById(R.id.vote_no).performClick();
		assertEquals(View.GONE, ask.getVisibility());
		play(activity);
		leave(activity);
		controller.pause().resume();
		// After a no, a later game and resume must not bring the prompt back.
		assertEquals(View.GONE, activity.findViewById(R.id.askToVote).getVisibility());
	}

	@Test
	public void overlaysCloseOnBackOrDimLayer() {
		MainActivity activity = start().get();
		Host.signIn(activity);
		View dim = activity.findViewById(R.id.alphaLayer), board = activity.findViewById(R.id.leaderboardMenu);
		activity.findViewById(R.id.openLeaderboard).performClick();
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals(View.VISIBLE, dim.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, board.getVisibility());
		assertEquals(View.GONE, dim.getVisibility());
		// Back closes only the overlay and its dim layer; it must not finish the activity.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.openLeaderboard).performClick();
		dim.performClick();
		assertEquals(View.GONE, board.getVisibility());
		assertEquals(View.GONE, dim.getVisibility());
	}

	@Test
	public void interstitialsShowAtMostOnceEvery8Minutes() throws Exception {
		adsOn();
		MainActivity activity = start().get();
		AdFragment menu = (AdFragment) activity.currentFragment;
		// One interstitial is shown when the menu starts.
		assertEquals(1, count(INTERSTITIAL));
		assertTrue(menu.interstitialAd.a());
		new InterstitialAdListener(menu, true).onAdFailedToLoad(0);
		assertFalse(menu.interstitialAd.a());
		Host.idle();
		assertTrue(menu.interstitialAd.a());
		play(activity);
		leave(activity);
		// The game's interstitial, and none again from the menu.
		assertEquals(2, count(INTERSTITIAL));
		// The interval reads the wall clock, which the main looper does not move: let 8 minutes pass.
		Field last = AdFragment.class.getDeclaredField("lastInterstitialTime");
		last.setAccessible(true);
		last.setLong(menu, System.currentTimeMillis() - 480000);
		play(activity);
		leave(activity);
		// After the eight minutes, the next round shows two more interstitials, bringing the total
		// to 4.
		assertEquals(4, count(INTERSTITIAL));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Back on the menu finishes the activity and is expected to show the AppBrain interstitial
		// exactly once.
		assertEquals(1, count(APPBRAIN));
	}

	@Test
	public void removeAdsHidesTheBannerAndStopsInterstitials() throws Exception {
		adsOn();
		MainActivity activity = start().get();
		activity.findViewById(R.id.openEasy).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The banner has id 9999 inside adContainer. It stays hidden until the looper runs and its
		// load is logged.
		View banner = activity.findViewById(9999), box = activity.findViewById(R.id.adContainer);
		assertSame(box, banner.getParent());
		assertEquals(View.GONE, banner.getVisibility());
		Host.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, count(BANNER));
		// A purchase whose productId is remove_ads must hide the banner, detach it and hide its
		// container at once.
		activity.onPurchaseFinished(new BillingHelper(0, ""), new Purchase("{\"productId\":\"remove_ads\"}"));
		assertEquals(View.GONE, banner.getVisibility());
		assertNull(banner.getParent());
		assertEquals(View.GONE, box.getVisibility());
		leave(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.btnRemoveAds).getVisibility());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// With ads removed, leaving shows no AppBrain interstitial, and only the startup
		// interstitial is ever logged.
		assertEquals(0, count(APPBRAIN));
		assertEquals(1, count(INTERSTITIAL));
	}

	@Test
	public void actionsSendTheirEventsThroughTheAppTracker() {
		MainActivity activity = start().get();
		play(activity);
		// The value is some number of digits, so only its shape is checked.
		assertTrue(lastHit().matches("Game Activity \\{category=Game Start, action=New Random Game, label=easy, value=\\d+\\}"));
		leave(activity);
		activity.findViewById(R.id.continueGame).performClick();
		assertTrue(lastHit().endsWith("{category=Continue Game, action=Continue, label=, value=0}"));
		Host.idle();
		leave(activity);
		activity.findViewById(R.id.newGame).performClick();
		assertTrue(lastHit().endsWith("{category=Continue Game, action=New Game, label=, value=0}"));
		// Several events were sent, yet the application is expected to hold a single tracker.
		assertEquals(1, ((ITSGApplication) activity.getApplication()).trackers.size());
	}
}
