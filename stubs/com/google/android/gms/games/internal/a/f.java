// Play Games' failure result for e's requests, which the first commit's e names but does not hold.
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

class f
    implements com.google.android.gms.games.achievement.d
{

    final e b;
    final Status a;

    f(e request, Status status)
    {
        b = request;
        a = status;
    }

    /**
     * Always null, because a failure result carries no data, only the status.
     */
    @Override
    public com.google.android.gms.games.achievement.a c()
    {
        return null;
    }

    @Override
    public Status b()
    {
        return a;
    }
}
