// Stand-in for AdMob's ad request and its builder (a() builds).
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest a()
        {
            return new AdRequest();
        }
    }
}
