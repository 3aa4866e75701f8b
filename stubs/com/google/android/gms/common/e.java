// Stand-in for Google Play services' availability helper.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class e
{

    /**
     * The stand-in services are always present and current, so no error code has an install or
     * update dialog.
     */
    public static Dialog a(int code, Activity activity, int requestCode)
    {
        return null;
    }
}
