// Stand-in for AdMob's ad listener: a() loaded, c() closed, onAdFailedToLoad(code).
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void a()
    {
    }

    public void c()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
