/*
 * Once the first score call for a board returns, reads the value at scoreResult.c().e(), adds the
 * score this callback carries and sends the sum to the same board.
 */
package com.privatra.sudoku;

import android.util.Log;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class SubmitScoreCallback implements aa {
    final GamesManager owner;
    final String leaderboardId;
    final long score;

    SubmitScoreCallback(GamesManager owner, String boardId, long score) {
        this.owner = owner;
        this.leaderboardId = boardId;
        this.score = score;
    }

    @Override
    public void a(z result) {
        updateLeaderboardScore((com.google.android.gms.games.a.o) result);
    }
    
    public void updateLeaderboardScore(com.google.android.gms.games.a.o scoreResult) {        
        if (scoreResult != null && scoreResult.b().f() == 0) {
        	Log.w("ITSG - updateLeaderb...", " ok ");
            // A null c() counts as 0, so a score of 990 sends 990; with e() at 5000 it sends 5990.
            long newScore = scoreResult.c() != null ? scoreResult.c().e() : 0;
            com.google.android.gms.games.c.j.a(owner.client, this.leaderboardId, newScore + this.score);
        }
    }    
}
