/*
 * Handles the result of GamesManager.loadAchievements: when the result is non-null, its b().f() is
 * 0 and its buffer is non-null, it rebuilds the manager's id-to-name map and writes each
 * achievement's unlocked flag through setAchievementUnlocked.
 */
package com.privatra.sudoku;

import android.util.Log;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;
import com.google.android.gms.games.achievement.Achievement;

class LoadAchievementsCallback implements aa {
    final GamesManager owner;

    LoadAchievementsCallback(GamesManager owner) {
        this.owner = owner;
    }

    /**
     * The library calls a with the generic result, which is cast to the achievement-load type; any
     * other result type throws ClassCastException.
     */
    @Override
    public void a(z result) {
        onAchievementsLoaded((com.google.android.gms.games.achievement.d) result);
    }

    public void onAchievementsLoaded(com.google.android.gms.games.achievement.d result) {
        if (result != null && result.b().f() == 0 && result.c() != null) {

            com.google.android.gms.games.achievement.a achievements = result.c();

            Log.w(GamesManager.TAG, "-------------------------------------------------------");
            Log.w(GamesManager.TAG, "--ACHIEVEMNETS-----------------------------------------");
            Log.w(GamesManager.TAG, "-------------------------------------------------------");
            
            // Clearing first means achievements missing from this load do not stay in the map.
            owner.unlockedAchievements.clear();
            
            
            for (Achievement achievement : achievements) {
            	String name = achievement.d();
            	String desc = achievement.e();
            	String id = achievement.b();
            	
                // m() of 0 is treated as unlocked; incremental and steps are only logged.
                boolean unlocked = achievement.m() == 0;
                boolean incremental = achievement.c() == 1;
                int steps = incremental ? achievement.n() : 0;
                Log.w(GamesManager.TAG, "name: " + name);
                Log.w(GamesManager.TAG, "description: " + desc);
                Log.w(GamesManager.TAG, "unlocked: " + unlocked);
                Log.w(GamesManager.TAG, "incremental: " + incremental);
                Log.w(GamesManager.TAG, "steps: " + steps);
                Log.w(GamesManager.TAG, "----------------------------------- ");
                
                // May record this id as newest unlocked if its stored flag was false.
                owner.setAchievementUnlocked(id, unlocked);
                owner.unlockedAchievements.put(id, name);
            }
            achievements.c();
        }
    }
}
