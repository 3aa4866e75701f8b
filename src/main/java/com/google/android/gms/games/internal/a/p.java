/*
 * Request built by n's range query. It carries a leaderboard id and two ints, and when run it
 * passes itself, null, the id and both ints to service.a. Its result comes from s.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class p extends s
{

    final n e;
    final String b;
    final int c;
    final int d;

    p(n outer, com.google.android.gms.common.api.p client, String leaderboardId, int start, int count)
    {
        super(client);
        e = outer;
        b = leaderboardId;
        c = start;
        d = count;
    }

    protected void a(com.google.android.gms.games.internal.d service)
        throws RemoteException
    {
        // The ints keep the order n gave them: start first, then count.
        service.a(this, null, b, c, d);
    }

    @Override
    protected void b(com.google.android.gms.common.api.i client)
        throws RemoteException
    {
        a((com.google.android.gms.games.internal.d) client);
    }
}
