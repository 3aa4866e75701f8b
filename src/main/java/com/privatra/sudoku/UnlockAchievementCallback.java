/*
 * Receives unlock results from GamesManager.unlockAchievement and, only when result.b().f() equals
 * 3003, records the id from result.a() as unlocked through setAchievementUnlocked; any other code
 * is ignored.
 */
package com.privatra.sudoku;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class UnlockAchievementCallback implements aa {
    final GamesManager owner;    

    UnlockAchievementCallback(GamesManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(z result) {
        handleUnlockResult((com.google.android.gms.games.achievement.e) result);
    }
    
    public void handleUnlockResult(com.google.android.gms.games.achievement.e result) {
        if (result.b().f() == 3003) {
            owner.setAchievementUnlocked(result.a(), true);
        }
    }
}
