/*
 * Reports connection problems from an Activity. When connectionresult.a() is true, the result is
 * given the activity and request code; otherwise a dialog from common.e is shown, or failing that
 * a plain alert with the message and one OK button.
 */
package com.google.b.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.e;

public class a
{

    public a()
    {
    }

    public static void a(Activity activity, String message)
    {
        (new AlertDialog.Builder(activity)).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }

    /**
     * Returns true only when connectionresult.a(activity, requestCode) completes without a
     * SendIntentException; every other path returns false.
     */
    public static boolean a(Activity activity, p client, ConnectionResult connectionresult, int requestCode, String message)
    {
        if (connectionresult.a())
        {
            try
            {
                connectionresult.a(activity, requestCode);
                return true;
            }
            catch (IntentSender.SendIntentException sendintentexception)
            {
                // On SendIntentException, client.b() is called and the dialog fallback below is
                // skipped.
                client.b();
                return false;
            }
        }
        // When common.e returns null for the error code c(), the caller's message is shown in the
        // plain alert instead.
        Dialog dialog = e.a(connectionresult.c(), activity, requestCode);
        if (dialog != null)
        {
            dialog.show();
        } else
        {
            a(activity, message);
        }
        return false;
    }
}
