// Stand-in for the Google+ client: nothing here calls Google+, so it only stands connected.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.internal.n;

public class j implements i
{

    public j(Context context, Looper looper, n settings, PlusSession session, r callbacks, t failedListener)
    {
    }
}
