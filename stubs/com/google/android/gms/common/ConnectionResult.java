// Stand-in for Google Play services' connection result: an error code and its resolution screen.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.p;

public class ConnectionResult
{
    private final int code;
    private final Intent resolution;

    public ConnectionResult(int code, Intent resolution)
    {
        this.code = code;
        this.resolution = resolution;
    }

    public boolean a()
    {
        return resolution != null;
    }

    public int c()
    {
        return code;
    }

    /**
     * Starts the resolution screen. That screen is not here, so starting it signs the local player
     * in for this process (this application).
     */
    public void a(Activity activity, int requestCode)
        throws IntentSender.SendIntentException
    {
        p.signedIn = activity.getApplicationContext();
        activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString()
    {
        return "ConnectionResult{code=" + code + ", resolution=" + resolution + "}";
    }
}
