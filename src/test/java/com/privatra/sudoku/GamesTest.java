/*
 * Robolectric tests of the Play Games side of the app: sign-in and sign-out, the achievements and
 * leaderboard screens, and what winning a puzzle sends, either at once or by way of the
 * "ITSG_Game_SUDOKU_queues" preferences that are replayed on the next connect. Most tests start
 * from Host.launch, whose first connect opens a sign-in resolution that Host.signIn answers with
 * OK. Scores are read back through board, and unlocks through getNewestUnlockedId.
 */
package com.privatra.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.p;
import com.google.android.gms.games.a.o;
import com.google.android.gms.games.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/** Opens a level and fills each blank with its solution; the last one is played at the given time. */
	static GameFragment win(MainActivity a, int level, long seconds) throws InterruptedException {
		a.findViewById(level).performClick();
		Host.idle();
		// Joins every TimerThread still alive after the looper idles, so none of them is running
		// while the cells are filled below.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof TimerThread) {
				t.join();
			}
		}
		GameFragment g = (GameFragment) a.currentFragment;
		SudokuGame m = g.model;
		for (int i = 0; i < 81; i++) {
			if (m.currentGrid[i / 9][i % 9] == m.emptyCell) {
				// Set before each placement, so whichever blank completes the puzzle is played at
				// the given time.
				g.elapsedSeconds = seconds;
				g.selectCell((ImageButton) g.getView().findViewById(m.cellId(i / 9, i % 9)));
				// The keypad button is looked up by resource name, so a solution digit of 7 clicks
				// "key_7".
				g.getView().findViewById(a.getResources().getIdentifier("key_" + m.solution[i / 9][i % 9], "id", a.getPackageName())).performClick();
			}
		}
		assertEquals(View.VISIBLE, g.getView().findViewById(R.id.gratzMenu).getVisibility());
		return g;
	}

	private static MainActivity signedIn() {
		MainActivity a = Host.launch();
		Host.signIn(a);
		return a;
	}

	private static long board(MainActivity a, String id) {
		// A one-element array lets the lambda store its result. If the callback has not run by the
		// time of the return, the method returns -1.
		long[] s = {-1};
		c.j.a(a.getGameHelper().getClient(), id, 2, 0).a(r -> s[0] = ((o) r).c().e());
		return s[0];
	}

	private static SharedPreferences queues(MainActivity a) {
		return a.getSharedPreferences("ITSG_Game_SUDOKU_queues", 0);
	}

	private static void assertMenu(MainActivity a, boolean in) {
		TextView name = (TextView) a.findViewById(R.id.txtPlayerName);
		assertEquals(in ? "Local player" : "Offline", name.getText().toString());
		assertEquals(in ? R.drawable.ic_play_games_badge_green : R.drawable.ic_play_games_badge_white,
				shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId());
		for (int id : new int[] {R.id.btnSignOut, R.id.openAchievements, R.id.openLeaderboard, R.id.btnSignIn}) {
			// The row holding btnSignIn is inverted. Signed in shows sign-out, achievements and
			// leaderboard and hides sign-in; signed out is the reverse.
			assertEquals(in == (id != R.id.btnSignIn) ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
		}
	}

	@Test
	public void signInResolvesFailureThenSignsOutAndIn() {
		MainActivity a = Host.launch();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// 9001 is the request code of the sign-in resolution that the first connect starts on
		// launch.
		assertEquals(9001, r.requestCode);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
		assertMenu(a, false);
		p.signedIn = null; // the next connect fails again
		a.findViewById(R.id.btnSignIn).performClick();
		Host.signIn(a);
		assertMenu(a, true);
		a.findViewById(R.id.btnSignOut).performClick();
		assertMenu(a, false);
		a.findViewById(R.id.btnSignIn).performClick();
		assertMenu(a, true);
	}

	@Test
	public void achievementsAndEachLeaderboardOpenTheirScreens() {
		MainActivity a = signedIn();
		a.getGameHelper().unlockAchievement("achievement_gotcha");
		a.findViewById(R.id.openAchievements).performClick();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		// A pause and resume must keep the newest unlocked id reported before the screen opened.
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
		assertEquals("achievement_gotcha", a.getGameHelper().getNewestUnlockedId());
		a.findViewById(R.id.openLeaderboard).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.leaderboardMenu).getVisibility());
		int[] buttons = {R.id.leaderboardEasy, R.id.leaderboardMedium, R.id.leaderboardHard, R.id.leaderboardExtreme};
		// The Medium button is expected to open "leaderboard_moderate", not a "medium" id.
		String[] boards = {"leaderboard_easy", "leaderboard_moderate", "leaderboard_hard", "leaderboard_extreme"};
		for (int i = 0; i < 4; i++) {
			a.findViewById(buttons[i]).performClick();
			IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			// Every leaderboard screen is started with request code 2, unlike 9001 for sign-in.
			assertEquals(2, r.requestCode);
			assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", r.intent.getAction());
			assertEquals(boards[i], r.intent.getStringExtra("leaderboardId"));
		}
	}

	@Test
	public void winSignedInAddsToBoardAndUnlocks() throws Exception {
		MainActivity a = signedIn();
		c.j.a(a.getGameHelper().getClient(), "leaderboard_easy", 1000L);
		win(a, R.id.openEasy, 20);
		// The board starts at 1000, and a 20-second easy win adds 1000 - 20 = 980, so the expected
		// total is 1980.
		assertEquals(1000 + 1000 - 20, board(a, "leaderboard_easy"));
		assertEquals("achievement_gotcha", a.getGameHelper().getNewestUnlockedId());
	}

	@Test
	public void winOfflineQueuesUntilNextConnect() throws Exception {
		MainActivity a = Host.launch();
		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the daily win can't be sent, so it must land in the queue
		// preferences. The saved NetworkInfo is put back later.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.signIn(a);
		win(a, R.id.openDailyHard, 700);
		SharedPreferences q = queues(a);
		// A 700-second hard win queues 1000 - 700 = 300. That same 300 is what the hard board
		// shows once the queue replays.
		assertEquals(1000 - 700, q.getLong("hard_pendingScore", 0));
		assertEquals("achievement_welcome_beginner_daily;", q.getString("unlock_achievement", ""));
		assertTrue(q.getString("increment_achievement", "").contains(";achievement_just_warming_up_daily_5=1;"));
		shadowOf(cm).setActiveNetworkInfo(net);
		// The two back presses and the positive dialog button leave the game for the menu before
		// signing in again.
		a.onBackPressed();
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		a.findViewById(R.id.btnSignIn).performClick();
		assertEquals(300, board(a, "leaderboard_hard"));
		assertEquals("achievement_welcome_beginner_daily", a.getGameHelper().getNewestUnlockedId());
		// After the replay, every queue key must be gone except key_last_puzzle_date.
		assertTrue(q.getAll().keySet().toString(), q.getAll().keySet().stream().allMatch(k -> k.equals("key_last_puzzle_date")));
	}

	@Test
	public void winUnlocksTimeTiersAndOncePerDayIncrements() {
		MainActivity a = Host.launch();
		SharedPreferences q = queues(a);
		// Pairs of times sit on each side of a tier edge. Gotcha needs at most 20 s,
		// 2_fast_2_furious at most 300, fast_and_furious at most 600, keep_calm_and_play_on at
		// least 1800, and are_you_still_there at least 3600.
		long[] t = {20, 21, 300, 301, 600, 601, 1799, 1800, 3599, 3600};
		String[] e = {"fast_and_furious;2_fast_2_furious;gotcha;", "fast_and_furious;2_fast_2_furious;",
				"fast_and_furious;2_fast_2_furious;", "fast_and_furious;", "fast_and_furious;", "", "",
				"keep_calm_and_play_on;", "keep_calm_and_play_on;", "keep_calm_and_play_on;are_you_still_there;"};
		for (int i = 0; i < t.length; i++) {
			// The queue is cleared before each completion, so each expectation holds only that one
			// game's unlocks.
			q.edit().clear().commit();
			a.getGameHelper().onGameCompleted(false, t[i]);
			assertEquals("welcome_beginner_random;" + e[i], q.getString("unlock_achievement", "").replace("achievement_", ""));
		}
		q.edit().clear().commit();
		a.getGameHelper().onGameCompleted(true, 700);
		a.getGameHelper().onGameCompleted(true, 700);
		String inc = q.getString("increment_achievement", "");
		assertEquals("achievement_welcome_beginner_daily;", q.getString("unlock_achievement", ""));
		assertTrue(inc.startsWith("achievement_ill_be_back_3=1;"));
		// Splitting on "=1;" counts the queued increments. Two daily wins on the same day are
		// expected to give 15, not twice the first win's share, because some increments run only
		// once a day.
		assertEquals(9 + 6, inc.split("=1;").length);
	}

	@Test
	public void queuedScoresAndAchievementsReplayOnConnect() {
		MainActivity a = Host.launch();
		GamesManager gm = a.getGameHelper();
		gm.submitScore("hard", 50, 3, 600);
		gm.submitScore("hard", 0, 0, 5000);
		gm.submitScore("extreme", 10, 0, 0);
		gm.unlockAchievement("achievement_gotcha");
		for (int i = 0; i < 3; i++) {
			gm.incrementAchievement("achievement_ill_be_back_3", 1);
		}
		// The two hard submissions are expected to add up to one pending total of 594. The extreme
		// one is kept apart and shows as 1020 after connecting.
		assertEquals(494 + 100, queues(a).getLong("hard_pendingScore", 0));
		Host.signIn(a);
		assertEquals(594, board(a, "leaderboard_hard"));
		assertEquals(1020, board(a, "leaderboard_extreme"));
		// ill_be_back_3 unlocked by its third increment before the load, so the load's change is gotcha's
		assertEquals("achievement_gotcha", gm.getNewestUnlockedId());
		// Once connected, scores go straight to the board. A 0-second hard score adds 1000 (594 →
		// 1594), and an empty level name is expected to land on the easy board as 1000 - 900 =
		// 100.
		gm.submitScore("hard", 0, 0, 0);
		gm.submitScore("", 0, 0, 900);
		assertEquals(1594, board(a, "leaderboard_hard"));
		assertEquals(100, board(a, "leaderboard_easy"));
	}
}
