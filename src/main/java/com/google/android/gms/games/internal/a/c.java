/*
 * Request object that carries an id. When run, it passes itself and that id to service.a, while
 * the separate name given to g is what h reports back.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class c extends g
{

    final a c;
    final String b;

    c(a outer, String name, com.google.android.gms.common.api.p client, String id)
    {
        super(name, client);
        c = outer;
        b = id;
    }

    public void a(com.google.android.gms.games.internal.d service)
        throws RemoteException
    {
        service.a(this, b);
    }

    @Override
    public void b(com.google.android.gms.common.api.i client)
        throws RemoteException
    {
        // The cast requires an internal.d; any other type throws ClassCastException.
        a((com.google.android.gms.games.internal.d) client);
    }
}
