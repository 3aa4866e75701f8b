/*
 * Leaderboard operations. The intent methods ask com.google.android.gms.games.c for an Intent, the
 * range query wraps its arguments in a p request passed to client.a, and score submission calls
 * the service directly with no result object.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

public final class n
    implements com.google.android.gms.games.a.m
{

    public n()
    {
    }

    @Override
    public Intent a(com.google.android.gms.common.api.p client, String leaderboardId)
    {
        // Passes -1 as the option, so this overload ends in the same c.a(client).a call as the
        // three-argument one.
        return a(client, leaderboardId, -1);
    }

    @Override
    public com.google.android.gms.common.api.w a(com.google.android.gms.common.api.p client, String leaderboardId, int start, int count)
    {
        return client.a(new p(this, client, leaderboardId, start, count));
    }

    @Override
    public void a(com.google.android.gms.common.api.p client, String leaderboardId, long score)
    {
        // Forwards a null tag unchanged.
        a(client, leaderboardId, score, null);
    }

    public Intent a(com.google.android.gms.common.api.p client, String leaderboardId, int option)
    {
        return com.google.android.gms.games.c.a(client).a(leaderboardId, option);
    }

    public void a(com.google.android.gms.common.api.p client, String leaderboardId, long score, String tag)
    {
        // When c.a returns null here, the method returns without sending the score and without
        // logging anything.
        com.google.android.gms.games.internal.d service = com.google.android.gms.games.c.a(client, false);
        if (service != null)
        {
            try
            {
                // null sits where request classes pass themselves. A RemoteException is only
                // logged under "LeaderboardsImpl" and is not rethrown.
                service.a(null, leaderboardId, score, tag);
                return;
            }
            catch (RemoteException remoteexception)
            {
                com.google.android.gms.games.internal.r.a("LeaderboardsImpl", "service died");
                return;
            }
        } else
        {
            return;
        }
    }
}
