// Stand-in for Play Games' internal log.
package com.google.android.gms.games.internal;

import android.util.Log;

public final class r
{

    public static void a(String tag, String message)
    {
        Log.e(tag, message);
    }
}
