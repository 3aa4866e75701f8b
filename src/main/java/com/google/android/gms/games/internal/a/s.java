/*
 * Base for requests such as p whose result is a t. b(Status) delegates to d so the result carries
 * that type.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class s extends com.google.android.gms.games.e
{

    s(com.google.android.gms.common.api.p client)
    {
        super(client);
    }

    public com.google.android.gms.games.a.o d(Status status)
    {
        return new t(this, status);
    }

    @Override
    public com.google.android.gms.common.api.z b(Status status)
    {
        return d(status);
    }
}
