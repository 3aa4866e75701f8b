/*
 * Sends scores and achievement progress to the games library when isSignedIn is true, and
 * otherwise stores them in the ITSG_Game_SUDOKU_queues preferences file for submitQueuedData to
 * replay later. submitScore turns one game result into a leaderboard value, and onGameCompleted
 * decides which achievements a finished game earns; both go through submitLeaderboardScore,
 * unlockAchievement and incrementAchievement. Results arrive on the callback classes, which call
 * setAchievementUnlocked and fill unlockedAchievements, and getNewestUnlockedId reads both.
 */
package com.privatra.sudoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GamesManager {
	public static String TAG = "ITSG";
	
	/**
	 * Package-visible so SubmitScoreCallback can reuse it; when null, isSignedIn is false and
	 * writes go to the queues.
	 */
	com.google.android.gms.common.api.p client = null;
	/**
	 * One boolean per achievement id, plus the newest unlocked id under newestUnlockedKey.
	 */
	private static String unlockedPrefsName = "ITSG_Game_SUDOKU_unlocked_achievements";
	private static String newestUnlockedKey = "ITSG_Game_SUDOKU_newest_unlocked";
	/**
	 * Each pending key must equal a difficulty name plus "_pendingScore", the key queueScore
	 * builds, or submitQueuedData never reads that total back.
	 */
	private String extremePendingKey = "extreme_pendingScore";
	private String hardPendingKey = "hard_pendingScore";
	private String mediumPendingKey = "medium_pendingScore";
	private String easyPendingKey = "easy_pendingScore";
	private String unlockQueueKey = "unlock_achievement";
	private String incrementQueueKey = "increment_achievement";
	/**
	 * Holds the day of year of the last finished game.
	 */
	private String lastPuzzleDateKey = "key_last_puzzle_date";
	
	private String extremeName = "extreme";
	private String hardName = "hard";
	private String mediumName = "medium";
	private String easyName = "easy";
	
	/**
	 * Maps achievement id to the name LoadAchievementsCallback read for it; empty until a load
	 * succeeds.
	 */
	final Map<String, String> unlockedAchievements = new HashMap<String, String>();
	private Context context;

	public GamesManager(com.google.android.gms.common.api.p client, Context context) {
		this.client = client;
		this.context = context;
	}

	/**
	 * Passes the board id with the fixed arguments 2 and 0, and attaches a SubmitScoreCallback
	 * that carries the board and score into the follow-up call.
	 */
	private void submitLeaderboardScore(String boardId, long score) {
		com.google.android.gms.games.c.j.a(client, boardId, 2, 0)
		.a(new SubmitScoreCallback(this, boardId, score));
	}

	/**
	 * Adds to whatever is pending for this difficulty, so offline games accumulate: easy games of
	 * 900 and 1100 leave 2000, which submitQueuedData later sends as one value.
	 */
	private void queueScore(String difficulty, long score) {
		SharedPreferences pref = context.getSharedPreferences("ITSG_Game_SUDOKU_queues", Context.MODE_PRIVATE);

		String key = difficulty + "_pendingScore";
		long currentPending = pref.getLong(key, 0);

		score += currentPending;
		Log.w("ITSG - "+key+" = ", ""+score);

		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, score);
		editor.commit();
	}

	private boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public com.google.android.gms.common.api.p getClient() {
		return client;
	}

	//single unlock
	public void unlockAchievement(String achievementId) {
		if (isSignedIn() == true) {
			// unlock achievement:
			com.google.android.gms.games.c.g
			.a(client, achievementId)
			.a(new UnlockAchievementCallback(this));
		} else {
			// schedule achievement for unlocking later:
			SharedPreferences pref = context.getSharedPreferences("ITSG_Game_SUDOKU_queues", Context.MODE_PRIVATE);
			String previousQueue = pref.getString(unlockQueueKey, "");
			// The duplicate test is a substring match on the whole queue, so an id contained in it
			// is not appended again; the log then shows the queue as it was before this append.
			if (!previousQueue.contains(achievementId)) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(unlockQueueKey, previousQueue + achievementId + ";");
				editor.commit();
			}
			Log.w("ITSG - "+unlockQueueKey+" = ", ""+previousQueue);
		}
	}

	public void incrementAchievement(String achievementId, int incrementValue) {
		if (isSignedIn() == true) {
			// increment achievement:
			com.google.android.gms.games.c.g
			.a(client, achievementId, incrementValue)
			.a(new UnlockLoggingCallback(this));
		} else {
			// schedule increment for later:
			SharedPreferences pref = context.getSharedPreferences("ITSG_Game_SUDOKU_queues", Context.MODE_PRIVATE);
			String previousQueue = pref.getString(incrementQueueKey, "");
			SharedPreferences.Editor editor = pref.edit();
			// Increments are neither merged nor deduplicated: two offline calls for one id with 1
			// leave two id=1 entries, replayed one by one.
			editor.putString(incrementQueueKey, previousQueue + achievementId + "=" + incrementValue + ";");
			editor.commit();
			Log.w("ITSG - "+incrementQueueKey+" = ", ""+previousQueue);
		}
	}

	/**
	 * Unknown difficulties use the easy board and are renamed to easy so a queued score lands
	 * under easy_pendingScore; medium uses the moderate board.
	 */
	public void submitScore(String difficulty, int score, int mistakes, long secondsToPlay) {
		String leaderboardId = ""; 
		if(extremeName.equals(difficulty)){
			leaderboardId = context.getString(R.string.leaderboard_top_players__extreme);
		}else if(hardName.equals(difficulty)){
			leaderboardId = context.getString(R.string.leaderboard_top_players__hard);
		}else if(mediumName.equals(difficulty)){
			leaderboardId = context.getString(R.string.leaderboard_top_players__moderate);
		}else if(easyName.equals(difficulty)){
			leaderboardId = context.getString(R.string.leaderboard_top_players__easy);
		}else{	
			leaderboardId = context.getString(R.string.leaderboard_top_players__easy);
			difficulty = easyName;
		}
		
		// Score 300, 5 mistakes and 600 seconds give 600 + 1000 - 10 - 600 = 990.
		long finalScore = (2 * score) + 1000L - (2 * mistakes) - secondsToPlay;
		// Anything below 100 is raised to 100: score 0, 10 mistakes and 2000 seconds compute -1020
		// and submit 100.
		if (finalScore < (1000/10)){
			finalScore = 1000/10;
		}
		
		if (isSignedIn() == true) {
			Log.w("ITSG - submitScore", "isSignedIn");
			submitLeaderboardScore(leaderboardId, finalScore);
		} else {
			Log.w("ITSG - submitScore", "NOT - isSignedIn");
			queueScore(difficulty, finalScore);
		}
	}

	public void setAchievementUnlocked(String achievementId, boolean isUnlocked) {
		SharedPreferences pref = context.getSharedPreferences(unlockedPrefsName, Context.MODE_PRIVATE);
		boolean isAlreadyUnlocked = pref.getBoolean(achievementId, false);
		pref.edit().putBoolean(achievementId, isUnlocked).commit();

		Log.w(TAG, "--ACHIEVEMNETS:" + achievementId + ", isAlreadyUnlocked: " + isAlreadyUnlocked + ", status");
		// Only a change from false or absent to true marks the id as newest; passing false leaves
		// the newest id as it was.
		if (!isAlreadyUnlocked && isUnlocked) {
			Log.w(TAG, "--ACHIEVEMNETS: IN");
			pref.edit().putString(newestUnlockedKey, achievementId).commit();
		}
		Log.w(TAG, "--ACHIEVEMNETS: OUT");
		
	}

	public void onGameCompleted(boolean isDailyGameType, long secondsToPlay) {		
		SharedPreferences pref = context.getSharedPreferences("ITSG_Game_SUDOKU_queues", Context.MODE_PRIVATE);
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		
		// The stored default 0 never equals a day of year, which starts at 1, so the first game
		// ever counts as a new day; saving today afterwards makes later games that day skip these
		// three increments.
		if(today != pref.getInt(lastPuzzleDateKey, 0)){
			incrementAchievement(context.getString(R.string.achievement_ill_be_back), 1);
			incrementAchievement(context.getString(R.string.achievement_coming_back_for_more), 1);
			incrementAchievement(context.getString(R.string.achievement_i_just_cant_get_enough), 1);
		}

		// save today's date
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(lastPuzzleDateKey, today);
		editor.commit();

		// first win
		if(!isDailyGameType){
			unlockAchievement( context.getString( R.string.achievement_welcome_beginner_random ) );
			incrementAchievement( context.getString(R.string.achievement_just_warming_up_random), 1 );
			incrementAchievement( context.getString(R.string.achievement_i_kinda_like_this_game_random), 1 );

			incrementAchievement( context.getString(R.string.achievement_dont_interrupt_me_random), 1 );
			incrementAchievement( context.getString(R.string.achievement_like_a_pro_random), 1 );
			incrementAchievement( context.getString(R.string.achievement_im_not_addicted_i_swear_random), 1 );
			incrementAchievement( context.getString(R.string.achievement_get_a_life_random), 1 );
		}else{
			unlockAchievement( context.getString( R.string.achievement_welcome_beginner_daily ) );
			incrementAchievement( context.getString(R.string.achievement_just_warming_up_daily), 1 );
			incrementAchievement( context.getString(R.string.achievement_i_kinda_like_this_game_daily), 1 );

			incrementAchievement( context.getString(R.string.achievement_dont_interrupt_me_daily), 1 );
			incrementAchievement( context.getString(R.string.achievement_like_a_pro_daily), 1 );
			incrementAchievement( context.getString(R.string.achievement_im_not_addicted_i_swear_daily), 1 );
			incrementAchievement( context.getString(R.string.achievement_get_a_life_daily), 1 );
		}

		// Thresholds nest: 250 seconds unlocks both fast_and_furious and 2_fast_2_furious, and
		// games from 601 to 1799 seconds unlock none of these time achievements.
		if(secondsToPlay <= 10*60){
			unlockAchievement( context.getString( R.string.achievement_fast_and_furious ) );

			if(secondsToPlay <= 5*60){
				unlockAchievement( context.getString( R.string.achievement_2_fast_2_furious ) );

				if(secondsToPlay <= 20){
					unlockAchievement( context.getString( R.string.achievement_gotcha ) );
				}

			}
		}else if(secondsToPlay >= 30*60){
			unlockAchievement( context.getString( R.string.achievement_keep_calm_and_play_on ) );

			if(secondsToPlay >= 60*60){
				unlockAchievement( context.getString( R.string.achievement_are_you_still_there ) );
			}

		}

	}

	/**
	 * Requires a non-null client, client.d() returning true and a connected active network; a
	 * missing active network counts as not connected.
	 */
	public boolean isSignedIn() {
		return (client != null) && client.d() && isNetworkConnected();
	}

	/**
	 * Returns the name mapped to the stored id, not the id itself, and null when no id was
	 * recorded or the map lacks it, as before any load succeeds.
	 */
	public String getNewestUnlockedId() {
		SharedPreferences pref = context.getSharedPreferences(unlockedPrefsName, Context.MODE_PRIVATE);
		String unlockedId = pref.getString(newestUnlockedKey, null);
		if (unlockedId != null && unlockedAchievements.containsKey(unlockedId)){
			return unlockedAchievements.get(unlockedId);
		} else {
			return null;
		}
	}

	/**
	 * The map also holds locked achievements, so this is true once any load has filled it.
	 */
	public boolean hasUnlockedAchievements() {
		return unlockedAchievements.size() > 0;
	}

	public void loadAchievements() {
		com.google.android.gms.games.c.g
		.a(client, false)
		.a(new LoadAchievementsCallback(this));
	}

	/**
	 * Does nothing unless signed in; replayed items go back through the public methods, which
	 * check isSignedIn again and queue anew if it turns false.
	 */
	public void submitQueuedData() {
		Log.w("ITSG - submitQueues", "Trying to submit old content");

		if (isSignedIn() == true) {
			SharedPreferences pref = context.getSharedPreferences("ITSG_Game_SUDOKU_queues", Context.MODE_PRIVATE);
			// A missing key reads as 0, and totals of 0 or less are not sent.
			long extremeScore = pref.getLong(extremePendingKey, 0);
			long hardScore = pref.getLong(hardPendingKey, 0);
			long mediumScore = pref.getLong(mediumPendingKey, 0);
			long easyScore = pref.getLong(easyPendingKey, 0);

			String achievementsQueue = pref.getString(unlockQueueKey, "");
			String incrementQueue = pref.getString(incrementQueueKey, "");

			// remove previously saved records
			SharedPreferences.Editor editor = pref.edit();
			editor.remove(extremePendingKey);
			editor.remove(hardPendingKey);
			editor.remove(mediumPendingKey);
			editor.remove(easyPendingKey);
			editor.remove(unlockQueueKey);
			editor.remove(incrementQueueKey);
			// Committing before any replay means items queued again during the replay get fresh
			// entries instead of being removed with the old ones.
			editor.commit();

			// now that they are removed, submit them:
			if (extremeScore > 0) {
				Log.w("ITSG - submitQueues", extremeName+" - "+extremeScore);
				submitLeaderboardScore(context.getString(R.string.leaderboard_top_players__extreme), extremeScore);
			}
			if (hardScore > 0) {
				Log.w("ITSG - submitQueues", extremeName+" - "+hardScore);
				submitLeaderboardScore(context.getString(R.string.leaderboard_top_players__hard), hardScore);
			}
			if (mediumScore > 0) {
				Log.w("ITSG - submitQueues", extremeName+" - "+mediumScore);
				submitLeaderboardScore(context.getString(R.string.leaderboard_top_players__moderate), mediumScore);
			}
			if (easyScore > 0) {
				Log.w("ITSG - submitQueues", extremeName+" - "+easyScore);
				submitLeaderboardScore(context.getString(R.string.leaderboard_top_players__easy), easyScore);
			}
			if (achievementsQueue.length() > 0) {
				// format of the queue string: id1;id2;id3; ...
				String[] queuedAchievements = achievementsQueue.split(";");
				// split drops the empty piece after the final ';', so no empty id is unlocked.
				for (int i = 0; i < queuedAchievements.length; i++) {
					Log.w("ITSG - unlockAch", queuedAchievements[i]);
					unlockAchievement(queuedAchievements[i]);
				}
			}
			if (incrementQueue.length() > 0) {
				// format of the queue string: id1=n1;id2=n2;id3=n3; ...
				String[] queuedIncremental = incrementQueue.split(";");
				for (int i = 0; i < queuedIncremental.length; i++) {
					Log.w("ITSG - incrementAch...", queuedIncremental[i]);
					// The "0" prefix keeps the count: "3" becomes "03" and parses to 3.
					incrementAchievement("" + queuedIncremental[i].split("=")[0], Integer.parseInt("0" + queuedIncremental[i].split("=")[1]));
				}
			}
		}
	}
}
