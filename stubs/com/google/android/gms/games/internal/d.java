// Stand-in for the Play Games service client: keeps the local player's achievements and board
// scores for the process and answers each request at once, with the real service's status codes.
package com.google.android.gms.games.internal;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.a;
import com.google.android.gms.games.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class d implements i
{
    private static Context process;
    private static final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
    private static final Map<String, Long> scores = new HashMap<String, Long>();

    public d(Context context)
    {
        // Another application is another process (under Robolectric, another test): start empty.
        if (context.getApplicationContext() != process)
        {
            process = context.getApplicationContext();
            achievements.clear();
            scores.clear();
        }
    }

    public Intent t()
    {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    public Intent a(String leaderboardId, int timeSpan)
    {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId).putExtra("timeSpan", timeSpan);
    }

    public Player s()
    {
        return new Player("Local player");
    }

    /**
     * Loads every achievement the player has met.
     */
    public void b(e request, boolean forceReload)
    {
        final a buffer = new a(new ArrayList<Achievement>(achievements.values()));
        request.a(new com.google.android.gms.games.achievement.d()
        {
            @Override
            public Status b()
            {
                return new Status(0);
            }

            @Override
            public a c()
            {
                return buffer;
            }
        });
    }

    /**
     * Unlocks; an achievement first met here is a standard one.
     */
    public void a(e request, String id)
    {
        Achievement achievement = get(id, 0);
        achievement.steps = achievement.total;
        request.a(request.b(new Status(0)));
    }

    /**
     * Increments; answers 3003 when this call unlocks it, 3002 for a standard one.
     */
    public void a(e request, String id, int steps)
    {
        Achievement achievement = get(id, 1);
        int code = 3002;
        if (achievement.type == 1)
        {
            boolean unlocked = achievement.m() == 0;
            achievement.steps = Math.min(achievement.total, achievement.steps + steps);
            code = !unlocked && achievement.m() == 0 ? 3003 : 0;
        }
        request.a(request.b(new Status(code)));
    }

    /**
     * An achievement first met by an increment is incremental, its total steps the number ending
     * its id ("..._5"), else 1; one first met by an unlock is standard.
     */
    private static Achievement get(String id, int type)
    {
        Achievement achievement = achievements.get(id);
        if (achievement == null)
        {
            Matcher total = Pattern.compile("_(\\d+)$").matcher(id);
            achievement = new Achievement(id, type, type == 1 && total.find() ? Integer.parseInt(total.group(1)) : 1);
            achievements.put(id, achievement);
        }
        return achievement;
    }

    /**
     * Submits a score: the board keeps the player's best.
     */
    public void a(e request, String leaderboardId, long score, String tag)
        throws RemoteException
    {
        Long best = scores.get(leaderboardId);
        if (best == null || score > best)
        {
            scores.put(leaderboardId, score);
        }
    }

    /**
     * Loads the player's score on a board.
     */
    public void a(e request, String playerId, String leaderboardId, int timeSpan, int collection)
    {
        final Long score = scores.get(leaderboardId);
        request.a(new com.google.android.gms.games.a.o()
        {
            @Override
            public Status b()
            {
                return new Status(0);
            }

            @Override
            public com.google.android.gms.games.a.e c()
            {
                return score == null ? null : new com.google.android.gms.games.a.e(score);
            }
        });
    }

    /**
     * Loads the leaderboards: there is nothing to hand back here but success.
     */
    public void a(e request, boolean forceReload)
    {
        request.a(request.b(new Status(0)));
    }
}
