// Stand-in for AdMob's banner view: a load logs its ad unit and reports to the listener from the
// main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        handler.post(() -> {
            Log.i("Ads", "banner loaded: " + adUnitId);
            listener.a();
        });
    }

    // destroy: a pending load no longer reports
    public void b()
    {
        handler.removeCallbacksAndMessages(null);
    }
}
