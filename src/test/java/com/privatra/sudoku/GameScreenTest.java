/*
 * Robolectric tests of the sudoku game screen. Each starts from a freshly launched main activity
 * and drives the board only through its views: cell buttons, digit keys, menus and the back key.
 * Helpers find cells by computed id, read drawable and background resources through shadows, and
 * advance the main looper to run timers and animations. The tests cover loading fixed puzzles from
 * the assets, entering and erasing digits, validation marks, pencil marks with undo and redo,
 * skins, the options and settings menus, winning, pausing and recreation. Two static AppConfig
 * settings changed by some tests are restored after each.
 */
package com.privatra.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * Preferences file that holds pending scores and queued achievement unlocks.
	 */
	private static final String QUEUES = "ITSG_Game_SUDOKU_queues";
	/**
	 * Read when the test instance is built, before any test changes them, so restore can put them
	 * back.
	 */
	private final boolean simple = AppConfig.simpleValidation, sounds = AppConfig.playSounds;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		Host.registerSplashSound();
		// A launcher-style intent, as when the app starts from the home screen.
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
				.setClassName("com.privatra.sudoku", MainActivity.class.getName())).setup();
		activity = controller.get();
		Host.idle();
	}

	@After
	public void restore() {
		AppConfig.simpleValidation = simple;
		AppConfig.playSounds = sounds;
	}

	@Test
	public void levelButtonsOpenTheirGridsWithFixedGivens() throws Exception {
		int[] buttons = {R.id.openEasy, R.id.openMedium, R.id.openHard, R.id.openExtreme,
				R.id.openDailyEasy, R.id.openDailyMedium, R.id.openDailyHard, R.id.openDailyExtreme};
		String[] levels = {"easy", "medium", "hard", "extreme"};
		// Buttons 0-3 are the normal levels and 4-7 the daily ones in the same order, hence
		// levels[b % 4].
		for (int b = 0; b < 8; b++) {
			GameFragment f = open(buttons[b]);
			SudokuGame m = f.model;
			assertEquals(levels[b % 4], m.difficulty);
			// Normal games pick a grid from 1 to 365; every daily game here must be grid 6.
			assertTrue(b < 4 ? m.gridNumber >= 1 && m.gridNumber <= 365 : m.gridNumber == 6);
			List<String> lines = new BufferedReader(new InputStreamReader(activity.getAssets()
					.open("puzzles/" + m.difficulty + ".txt"))).lines().toList();
			int first = (m.gridNumber - 1) * 20;
			for (int r = 0; r < 9; r++) {
				assertEquals(lines.get(first + r), new String(m.solution[r]));
				assertEquals(lines.get(first + 10 + r), new String(m.puzzle[r]));
				for (int c = 0; c < 9; c++) {
					ImageButton cell = cell(r, c);
					// '?' marks an empty cell; only those have no digit drawable and accept
					// clicks.
					boolean given = m.puzzle[r][c] != '?';
					assertEquals(given ? res("n_d_" + m.puzzle[r][c]) : 0, from(cell.getDrawable()));
					assertEquals(!given, cell.isClickable());
				}
			}
			// Given cells take no clicks, so putting a wrong digit there (solution % 9 + 1, so 9
			// becomes 1) changes nothing and counts no move.
			int[] g = find(m, false);
			put(g[0], g[1], g[2] % 9 + 1);
			assertEquals(m.solution[g[0]][g[1]], m.currentGrid[g[0]][g[1]]);
			assertEquals("0", text(R.id.txtMoves));
			leave(true);
		}
	}

	@Test
	public void continueRestoresDigitsAndMarksAndNewGameShowsLevels() throws Exception {
		SudokuGame m = open(R.id.openHard).model;
		// A second empty cell, skipping the first, to carry the pencil mark.
		int[] a = find(m, true), b = find(m, true, a[0], a[1]);
		put(a[0], a[1], a[2]);
		touch(b[0], b[1]);
		click(R.id.pencil);
		click(R.id.key_4);
		leave(true);
		// After leaving a game in progress, the menu offers Continue instead of the level list.
		assertEquals(View.VISIBLE, visibility(R.id.continueMenu));
		assertEquals(View.GONE, visibility(R.id.levelMenuOpt));
		GameFragment f = open(R.id.continueGame);
		assertEquals("hard", f.model.difficulty);
		assertEquals(m.gridNumber, f.model.gridNumber);
		assertEquals(a[2] + '0', f.model.currentGrid[a[0]][a[1]]);
		assertEquals(res("n_e_" + a[2]), from(cell(a[0], a[1]).getDrawable()));
		// Marks are stored by position, digit d at index d-1 and '?' elsewhere, so mark 4 sits at
		// index 3.
		assertEquals("???4?????", new String(f.model.possibilities[b[0]][b[1]]));
		assertTrue(cell(b[0], b[1]).getDrawable() instanceof LayerDrawable);
		leave(true);
		// Starting a new game hides Continue and shows the levels again.
		click(R.id.newGame);
		assertEquals(View.GONE, visibility(R.id.continueMenu));
		assertEquals(View.VISIBLE, visibility(R.id.levelMenuOpt));
	}

	@Test
	public void touchWriteEraseCountValidateAndDimKeys() throws Exception {
		AppConfig.simpleValidation = true;
		GameFragment f = open(R.id.openEasy);
		SudokuGame m = f.model;
		int[] e = find(m, true);
		// far is the cell at (r+3)%9, (c+3)%9, which lies in another row, column and box. Its
		// background is read before the touch for comparison.
		int r = e[0], c = e[1], wrong = e[2] % 9 + 1, far = bg((r + 3) % 9, (c + 3) % 9);
		press(r, c, MotionEvent.ACTION_DOWN);
		int light = res("t_highlight"), bad = res("t_wrong");
		// Touching down highlights the cell's row, column and 3x3 box. k/3 and k%3 walk the box;
		// for example r=4, c=7, k=5 gives cell (4,8).
		for (int k = 0; k < 9; k++) {
			assertEquals(light, bg(r, k));
			assertEquals(light, bg(k, c));
			assertEquals(light, bg(r / 3 * 3 + k / 3, c / 3 * 3 + k % 3));
		}
		assertEquals(far, bg((r + 3) % 9, (c + 3) % 9));
		press(r, c, MotionEvent.ACTION_UP);
		// Once the touch ends, the row is no longer highlighted.
		assertNotEquals(light, bg(r, (c + 4) % 9));
		click(key(wrong));
		assertEquals(wrong + '0', m.currentGrid[r][c]);
		assertEquals(res("n_e_" + wrong), from(cell(r, c).getDrawable()));
		// With simple validation, a digit that differs from the solution marks its cell wrong.
		assertEquals(bad, bg(r, c));
		marks(m);
		// Key 10 erases the cell's digit.
		click(R.id.key_10);
		assertEquals('?', m.currentGrid[r][c]);
		marks(m);
		// With full validation, a cell is wrong when its row, column or box repeats a digit.
		// Writing each of the row's and then the column's given digits (the solution where empty)
		// forces such repeats.
		AppConfig.simpleValidation = false;
		for (int k = 0; k < 18; k++) {
			char given = k < 9 ? m.puzzle[r][k] : m.puzzle[k - 9][c];
			put(r, c, (given == '?' ? m.solution[r][c] : given) - '0');
			marks(m);
		}
		// The wrong digit, the erase and the 18 writes make 20 moves.
		assertEquals("20", text(R.id.txtMoves));
		int d = e[2], moves = 20;
		// Writes digit d into every empty cell whose solution is d, one move each.
		for (int i = 0; i < 81; i++) {
			if (m.puzzle[i / 9][i % 9] == '?' && m.solution[i / 9][i % 9] == d + '0') {
				put(i / 9, i % 9, d);
				moves++;
			}
		}
		assertEquals("" + moves, text(R.id.txtMoves));
		// With all nine d cells filled, key d fades to half alpha while other keys stay at full.
		assertEquals(0.5f, alpha(key(d)), 0);
		assertEquals(1f, alpha(key(d % 9 + 1)), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The timer shows zero-padded mm:ss, so 7 seconds reads "00:07".
		assertTrue(f.elapsedSeconds >= 3);
		assertEquals(String.format("00:%02d", f.elapsedSeconds), text(R.id.txtTimer));
	}

	@Test
	public void pencilMarksUndoRedoAndAim() throws Exception {
		SudokuGame m = open(R.id.openMedium).model;
		int[] e = find(m, true);
		int r = e[0], c = e[1];
		touch(r, c);
		click(R.id.pencil);
		// With pencil on, key 3 marks 3; putting 7 then 3 toggles 7 on and 3 off, leaving only 7
		// at index 6.
		click(R.id.key_3);
		put(r, c, 7);
		put(r, c, 3);
		assertEquals("??????7??", new String(m.possibilities[r][c]));
		click(R.id.pencil);
		put(r, c, e[2]);
		assertEquals(e[2] + '0', m.currentGrid[r][c]);
		// Undo steps back one action at a time: first the digit, then the removal of mark 3.
		click(R.id.undo);
		assertEquals("??????7??", new String(m.possibilities[r][c]));
		assertEquals('?', m.currentGrid[r][c]);
		click(R.id.undo);
		assertEquals("??3???7??", new String(m.possibilities[r][c]));
		// Two redos replay those two actions; the third finds nothing left to redo.
		click(R.id.redo);
		click(R.id.redo);
		click(R.id.redo);
		assertEquals(e[2] + '0', m.currentGrid[r][c]);
		// Five undos pass all four actions, after which the first mark slot holds char 0 rather
		// than '?'.
		for (int i = 0; i < 5; i++) {
			click(R.id.undo);
		}
		assertEquals('?', m.currentGrid[r][c]);
		assertEquals(0, m.possibilities[r][c][0]);
		int[] g = find(m, false);
		// Aim mode with a digit key highlights exactly the cells that hold that digit.
		click(R.id.aim);
		click(key(g[2]));
		for (int i = 0; i < 81; i++) {
			assertEquals(m.currentGrid[i / 9][i % 9] == g[2] + '0', bg(i / 9, i % 9) == res("t2_key"));
		}
		assertEquals(res("t2_key"), from(activity.findViewById(key(g[2])).getBackground()));
	}

	@Test
	public void skinCyclesThirteenTemplatesKeepsItAndAsksFittingRoom() throws Exception {
		open(R.id.openExtreme);
		String room = activity.getString(R.string.achievement_fitting_room);
		// Click i must show skin (i + 1) % 13 + 1, cycling 1 to 13; for example click 12 shows 1
		// and click 14 shows 3.
		for (int i = 1; i <= 14; i++) {
			click(R.id.change_skin);
			assertEquals(res("t" + ((i + 1) % 13 + 1) + "_dark"), bg(0, 0));
			// The fitting-room achievement is queued on the 14th change and not before.
			assertEquals(i == 14, queue("unlock_achievement").contains(room));
		}
		leave(true);
		// The last skin, 3, carries into the next game, keys included.
		open(R.id.openDailyEasy);
		assertEquals(res("t3_dark"), bg(0, 0));
		assertEquals(res("t3_key"), from(activity.findViewById(R.id.key_1).getBackground()));
	}

	@Test
	public void optionsRevealResetSettingsAndBackToGame() throws Exception {
		SudokuGame m = open(R.id.openEasy).model;
		int[] e = find(m, true);
		touch(e[0], e[1]);
		click(R.id.config);
		assertEquals(View.VISIBLE, visibility(R.id.optMenu));
		// Reveal writes the selected cell's solution digit and closes the menu.
		click(R.id.llRevealCell);
		assertEquals(e[2] + '0', m.currentGrid[e[0]][e[1]]);
		assertEquals(View.GONE, visibility(R.id.optMenu));
		click(R.id.config);
		click(R.id.llResetPuzzle);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals('?', m.currentGrid[e[0]][e[1]]);
		assertEquals("0", text(R.id.txtMoves));
		assertEquals(View.GONE, visibility(R.id.alphaLayer));
		click(R.id.config);
		click(R.id.llOpenSettings);
		assertEquals(View.GONE, visibility(R.id.optMenu));
		assertEquals(View.VISIBLE, visibility(R.id.settingsMenu));
		click(R.id.play_sounds);
		click(R.id.simple_validation);
		assertFalse(AppConfig.playSounds || AppConfig.simpleValidation);
		TextView toggle = (TextView) activity.findViewById(R.id.simple_validation);
		assertEquals(R.drawable.toggle_off, from(toggle.getCompoundDrawables()[2]));
		// Pausing must write both settings. Reading them with a default of true makes the false
		// results prove they were stored.
		controller.pause();
		SharedPreferences saved = activity.getSharedPreferences(AppConfig.settingsPrefsName, 0);
		assertFalse(saved.getBoolean("playSounds", true) || saved.getBoolean("simpleValidation", true));
		controller.resume();
		activity.onBackPressed();
		click(R.id.config);
		click(R.id.llBackToGame);
		assertEquals(View.GONE, visibility(R.id.optMenu));
		assertEquals(View.GONE, visibility(R.id.settingsMenu));
	}

	@Test
	public void optionsSolveShowsTheSolutionAndNewGameLeavesForTheMenu() throws Exception {
		SudokuGame m = open(R.id.openDailyHard).model;
		click(R.id.config);
		click(R.id.llSolvePuzzle);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int r = 0; r < 9; r++) {
			assertEquals(new String(m.solution[r]), new String(m.currentGrid[r]));
		}
		assertEquals(View.VISIBLE, visibility(R.id.gratzMenu));
		activity.onBackPressed();
		click(R.id.config);
		click(R.id.llStartNewGame);
		assertTrue(activity.currentFragment instanceof MainMenuFragment);
		assertEquals(View.VISIBLE, visibility(R.id.continueMenu));
	}

	@Test
	public void completingTheGridShowsTheWinScreenAndHandsTheScoreOn() throws Exception {
		GameFragment f = open(R.id.openDailyMedium);
		SudokuGame m = f.model;
		// Idles 2 seconds so the elapsed time is not zero when the score is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int[] e = find(m, true);
		// One wrong digit first, so the move count n starts at 1.
		put(e[0], e[1], e[2] % 9 + 1);
		int n = 1;
		for (int i = 0; i < 81; i++) {
			if (m.puzzle[i / 9][i % 9] == '?') {
				assertEquals(View.GONE, visibility(R.id.gratzMenu));
				put(i / 9, i % 9, m.solution[i / 9][i % 9] - '0');
				n++;
			}
		}
		assertEquals(View.VISIBLE, visibility(R.id.gratzMenu));
		assertEquals("" + n, text(R.id.txtGratzMoves));
		assertEquals(text(R.id.txtTimer), text(R.id.txtGratzTimer));
		// 2(n-1) + 1000 - 2n - seconds reduces to 998 minus the seconds, so 2 seconds gives 996.
		long score = 2 * (n - 1) + 1000 - 2 * n - f.elapsedSeconds;
		assertEquals(score, activity.getSharedPreferences(QUEUES, 0).getLong("medium_pendingScore", 0));
		assertTrue(queue("unlock_achievement").contains(activity.getString(R.string.achievement_welcome_beginner_daily)));
		long s = f.elapsedSeconds;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The clock stops once the grid is complete.
		assertEquals(s, f.elapsedSeconds);
	}

	@Test
	public void backClosesAMenuElseAsksBeforeLeaving() throws Exception {
		open(R.id.openMedium);
		click(R.id.config);
		// With a menu open, back only closes it and no exit dialog appears.
		activity.onBackPressed();
		assertEquals(View.GONE, visibility(R.id.optMenu));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// Declining the exit dialog keeps the game open.
		leave(false);
		assertEquals(activity.getString(R.string.exit_game),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(activity.currentFragment instanceof GameFragment);
		leave(true);
		assertTrue(activity.currentFragment instanceof MainMenuFragment);
		assertEquals(View.VISIBLE, visibility(R.id.levelMenuOpt));
	}

	@Test
	public void pauseSavesTimeAndMovesAndResumeRestoresThem() throws Exception {
		GameFragment f = open(R.id.openHard);
		int[] e = find(f.model, true);
		put(e[0], e[1], e[2]);
		// Key 10 erases the digit, the second move.
		put(e[0], e[1], 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		long s = f.elapsedSeconds;
		controller.pause();
		SharedPreferences saved = activity.getSharedPreferences("sudokuITSGUserGrid", 0);
		// Pause stores time and moves in sudokuITSGUserGrid and stops the clock.
		assertEquals(s, saved.getLong("seconds", 0));
		assertEquals(2, saved.getInt("moves", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(s, f.elapsedSeconds);
		controller.resume();
		assertEquals("2", text(R.id.txtMoves));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Resume restarts the clock from the saved time.
		assertEquals(s + 1, f.elapsedSeconds);
	}

	@Test
	public void recreatedActivityKeepsTheOpenGameAndBackLeavesForOneMenu() throws Exception {
		open(R.id.openHard);
		activity = controller.recreate().get();
		Host.idle();
		assertEquals("hard", game().model.difficulty);
		leave(true);
		assertTrue(activity.currentFragment instanceof MainMenuFragment);
		// After recreation and leaving, the container holds a single view.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_container)).getChildCount());
	}

	private String queue(String key) {
		return activity.getSharedPreferences(QUEUES, 0).getString(key, "");
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Under simple validation a cell is wrong when it differs from its solution; otherwise it is
	 * wrong when its row, column or box is invalid.
	 */
	private void marks(SudokuGame m) {
		for (int i = 0; i < 81; i++) {
			int r = i / 9, c = i % 9;
			assertEquals(AppConfig.simpleValidation ? !m.isCellCorrect(r, c)
					: !m.isRowValid(r) || !m.isColumnValid(c) || !m.isBoxValid(r, c), bg(r, c) == res("t_wrong"));
		}
	}

	private int key(int digit) {
		return activity.getResources().getIdentifier("key_" + digit, "id", activity.getPackageName());
	}

	/**
	 * Samples the key's running animation at the current animation time to read its alpha.
	 */
	private float alpha(int id) {
		Transformation t = new Transformation();
		activity.findViewById(id).getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		return t.getAlpha();
	}

	/**
	 * Joins any live TimerThread so its work is done before the fragment is read.
	 */
	private GameFragment open(int button) throws InterruptedException {
		click(button);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof TimerThread) {
				t.join();
			}
		}
		return (GameFragment) activity.currentFragment;
	}

	private GameFragment game() {
		return (GameFragment) activity.currentFragment;
	}

	/** The first empty (or given) cell but the skipped one, as {row, col, solution digit}. */
	private static int[] find(SudokuGame m, boolean empty, int... skip) {
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				// skip holds one row and column pair; when it is empty, no cell is skipped.
				if ((m.puzzle[r][c] == '?') == empty && !(skip.length > 0 && skip[0] == r && skip[1] == c)) {
					return new int[] {r, c, m.solution[r][c] - '0'};
				}
			}
		}
		// Null when no cell qualifies.
		return null;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		Host.idle();
	}

	private ImageButton cell(int r, int c) {
		// Cell buttons use id (row+1)*1000 + col+1; for example row 2, column 5 is 3006.
		return (ImageButton) activity.findViewById((r + 1) * 1000 + c + 1);
	}

	private void touch(int r, int c) {
		press(r, c, MotionEvent.ACTION_DOWN);
		press(r, c, MotionEvent.ACTION_UP);
	}

	private void press(int r, int c, int action) {
		long t = SystemClock.uptimeMillis();
		// A one-pointer event at (1,1) inside the cell, with down time and event time both now.
		cell(r, c).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	private void put(int r, int c, int digit) {
		touch(r, c);
		click(activity.getResources().getIdentifier("key_" + digit, "id", activity.getPackageName()));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int res(String name) {
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	private static int from(Drawable d) {
		// 0 when there is no drawable, which is what an empty cell expects.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private int bg(int r, int c) {
		return from(cell(r, c).getBackground());
	}

	private void leave(boolean confirm) {
		activity.onBackPressed();
		Host.idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Positive confirms leaving; negative stays in the game.
		dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
	}
}
