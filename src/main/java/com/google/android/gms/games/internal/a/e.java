/*
 * Base for requests such as b whose result is built from a Status alone. b(Status) delegates to d,
 * which pairs this request with the status in a new f.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class e extends com.google.android.gms.games.e
{

    e(com.google.android.gms.common.api.p client)
    {
        super(client);
    }

    public com.google.android.gms.games.achievement.d d(Status status)
    {
        return new f(this, status);
    }

    @Override
    public com.google.android.gms.common.api.z b(Status status)
    {
        return d(status);
    }
}
