/*
 * Receives increment results from GamesManager.incrementAchievement; when result.b().f() equals
 * 3003 it records result.a() as unlocked, as UnlockAchievementCallback does, and otherwise only
 * logs the id with the code.
 */
package com.privatra.sudoku;

import android.util.Log;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class UnlockLoggingCallback implements aa {
    final GamesManager owner;    

    UnlockLoggingCallback(GamesManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(z result) {
        logUnlockResult((com.google.android.gms.games.achievement.e) result);
    }
    
    public void logUnlockResult(com.google.android.gms.games.achievement.e result) {
        if (result.b().f() == 3003) {
            owner.setAchievementUnlocked(result.a(), true);
            Log.w(GamesManager.TAG, "--ACHIEVEMNETS:  " + result.a() + " = unlocked ");
        }
        else {
            // Codes other than 3003 change no stored state.
            Log.w(GamesManager.TAG, "--ACHIEVEMNETS:  " + result.a() + " = NOT unlocked, code: " + result.b().f());
        }
    }
}
