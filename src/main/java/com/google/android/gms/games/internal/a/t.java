/*
 * Result holding the s request and its Status. c() always returns null, so only the status carries
 * information.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

class t
    implements com.google.android.gms.games.a.o
{

    final s b;
    final Status a;

    t(s request, Status status)
    {
        b = request;
        a = status;
    }

    @Override
    public com.google.android.gms.games.a.e c()
    {
        return null;
    }

    @Override
    public Status b()
    {
        return a;
    }
}
