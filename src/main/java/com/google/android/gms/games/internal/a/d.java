/*
 * Works like c but also carries an int, the steps count. When run, it passes itself, the id and
 * that int to the three-argument service.a.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class d extends g
{

    final a d;
    final String b;
    final int c;

    d(a outer, String name, com.google.android.gms.common.api.p client, String id, int steps)
    {
        // The name goes to g so the h result can return it, while b keeps the id for the service
        // call.
        super(name, client);
        d = outer;
        b = id;
        c = steps;
    }

    public void a(com.google.android.gms.games.internal.d service)
        throws RemoteException
    {
        service.a(this, b, c);
    }

    @Override
    public void b(com.google.android.gms.common.api.i client)
        throws RemoteException
    {
        a((com.google.android.gms.games.internal.d) client);
    }
}
