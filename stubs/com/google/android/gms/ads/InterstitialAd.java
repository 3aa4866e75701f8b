// Stand-in for AdMob's interstitial: loads from the main looper; showing one (nothing is drawn)
// uses it up and, once the user closes it, reports c().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = false;
        handler.post(() -> {
            loaded = true;
            listener.a();
        });
    }

    // isLoaded
    public boolean a()
    {
        return loaded;
    }

    // show
    public void b()
    {
        if (loaded)
        {
            loaded = false;
            Log.i("Ads", "interstitial shown: " + adUnitId);
            handler.post(() -> listener.c());
        }
    }
}
