/*
 * Base for requests whose result is an r built from a Status. Unlike e, g and s, it gives its
 * superclass a null client.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class q extends com.google.android.gms.games.e
{

    public com.google.android.gms.games.a.n d(Status status)
    {
        return new r(this, status);
    }

    @Override
    public com.google.android.gms.common.api.z b(Status status)
    {
        return d(status);
    }

    protected q()
    {
        // No client is taken, so every subclass such as o starts with null here.
        super(null);
    }
}
