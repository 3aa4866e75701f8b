/*
 * Result pairing a Status with the g request that produced it: a() returns that request's stored
 * name and b() returns the status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

class h
    implements com.google.android.gms.games.achievement.e
{

    final g b;
    final Status a;

    h(g request, Status status)
    {
        b = request;
        a = status;
    }

    @Override
    public String a()
    {
        return b.b;
    }

    @Override
    public Status b()
    {
        return a;
    }
}
