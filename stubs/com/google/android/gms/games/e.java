// Stand-in for the Play Games request base: a request run on the games service.
package com.google.android.gms.games;

import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.w;

public abstract class e extends w
{

    protected e(p client)
    {
    }

    @Override
    protected k c()
    {
        return com.google.android.gms.games.c.c;
    }
}
