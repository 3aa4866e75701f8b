/*
 * Request subclass of q that passes itself and its boolean b to service.a when run. Nothing in
 * this class sets b, so it is false unless assigned after construction.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class o extends q
{

    boolean b;

    o()
    {
    }

    protected void a(com.google.android.gms.games.internal.d service)
        throws RemoteException
    {
        service.a(this, b);
    }

    @Override
    protected void b(com.google.android.gms.common.api.i client)
        throws RemoteException
    {
        a((com.google.android.gms.games.internal.d) client);
    }
}
