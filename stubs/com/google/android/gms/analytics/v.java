// Stand-in for Google Analytics' tracker base: keeps the screen name, logs each hit (no server).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class v
{
    private String screenName;

    // set screen name
    public void a(String screenName)
    {
        this.screenName = screenName;
    }

    // send
    public void a(Map<String, String> hit)
    {
        Log.i("Analytics", screenName + " " + hit);
    }
}
