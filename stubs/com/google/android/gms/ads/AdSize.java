// Stand-in for AdMob's banner sizes; g is the one the game screen asks for.
package com.google.android.gms.ads;

public class AdSize
{
    public static final AdSize g = new AdSize();
}
