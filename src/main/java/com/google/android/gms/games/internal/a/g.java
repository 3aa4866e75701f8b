/*
 * Base for requests c and d that keep a name. b(Status) returns d's h, which pairs the status with
 * this request so h can hand back the name.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class g extends com.google.android.gms.games.e
{

    /**
     * Read by h.a(), and set from the first string argument of c and d.
     */
    final String b;

    public g(String name, com.google.android.gms.common.api.p client)
    {
        super(client);
        b = name;
    }

    public com.google.android.gms.games.achievement.e d(Status status)
    {
        return new h(this, status);
    }

    @Override
    public com.google.android.gms.common.api.z b(Status status)
    {
        return d(status);
    }
}
