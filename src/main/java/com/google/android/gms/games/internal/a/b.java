/*
 * Request object that carries one boolean. When run against a service, it passes itself and that
 * flag to service.b, and its Status-based result comes from e.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class b extends e
{

    final a c;
    final boolean b;

    b(a outer, com.google.android.gms.common.api.p client, boolean value)
    {
        super(client);
        c = outer;
        b = value;
    }

    public void a(com.google.android.gms.games.internal.d service)
        throws RemoteException
    {
        service.b(this, b);
    }

    @Override
    public void b(com.google.android.gms.common.api.i client)
        throws RemoteException
    {
        // The cast requires an internal.d; any other type throws ClassCastException.
        a((com.google.android.gms.games.internal.d) client);
    }
}
