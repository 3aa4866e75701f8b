// Stand-in for Google Play services' API: the builder of its client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.n;

public interface k
{
    int a();

    i a(Context context, Looper looper, n settings, Object options, r callbacks, t failedListener);
}
