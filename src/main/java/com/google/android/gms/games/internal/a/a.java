/*
 * Achievement operations for a client. One method returns the Intent from
 * com.google.android.gms.games.c.a(client).t(). The other three wrap their arguments in a request
 * object (c, d or b) and return whatever client.b or client.a gives back.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

public final class a
    implements com.google.android.gms.games.achievement.c
{

    public a()
    {
    }

    @Override
    public Intent a(com.google.android.gms.common.api.p client)
    {
        return com.google.android.gms.games.c.a(client).t();
    }

    @Override
    public com.google.android.gms.common.api.w a(com.google.android.gms.common.api.p client, String id)
    {
        // id is passed twice: once as the name that h later reports, and once as the id sent to
        // the service.
        return client.b(new c(this, id, client, id));
    }

    @Override
    public com.google.android.gms.common.api.w a(com.google.android.gms.common.api.p client, String id, int steps)
    {
        return client.b(new d(this, id, client, id, steps));
    }

    @Override
    public com.google.android.gms.common.api.w a(com.google.android.gms.common.api.p client, boolean value)
    {
        return client.a(new b(this, client, value));
    }
}
