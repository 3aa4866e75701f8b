package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

class r
    implements com.google.android.gms.games.a.n
{

    final q b;
    final Status a;

    r(q request, Status status)
    {
        b = request;
        a = status;
    }

    @Override
    public void a()
    {
    }

    @Override
    public Status b()
    {
        return a;
    }
}
