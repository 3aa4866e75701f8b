// Stand-in for AppBrain's SDK entry: init and the exit interstitial (logged only: no ads here).
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class g_2
{
    private static final g_2 interstitial = new g_2();

    public static void a(Context context)
    {
        Log.i("AppBrain", "init");
    }

    public static g_2 a()
    {
        return interstitial;
    }

    // show
    public void b(Context context)
    {
        Log.i("AppBrain", "interstitial shown");
    }
}
