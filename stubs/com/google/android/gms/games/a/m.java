// Stand-in for Play Games' leaderboards part.
package com.google.android.gms.games.a;

import android.content.Intent;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.w;

public interface m
{
    Intent a(p client, String leaderboardId);

    w a(p client, String leaderboardId, int timeSpan, int collection);

    void a(p client, String leaderboardId, long score);
}
