/*
 * Callback registered by sendGameRequest. Cancel and error are only logged; success logs the
 * result object and its a() value.
 */
package com.privatra.app;

import android.util.Log;

import com.facebook.o;
import com.facebook.r;

class InviteCallback
    implements o
{

    final BillingActivity activity;

    InviteCallback(BillingActivity billingactivity)
    {
        activity = billingactivity;
    }

    @Override
    public void a()
    {
        Log.d(BillingActivity.TAG, "FacebookCallback.onCancel");
    }

    @Override
    public void a(r error)
    {
        Log.d(BillingActivity.TAG, "FacebookCallback.onError: " + error);
    }

    public void onInviteSuccess(com.facebook.share.a.d result)
    {
        // The return value is discarded here; a() is called again for the second log line.
        result.a();
        Log.d(BillingActivity.TAG, "FacebookCallback.onSuccess: " + result);
        Log.d(BillingActivity.TAG, "FacebookCallback.onSuccess: " + result.a());
    }

    @Override
    public void a(Object obj)
    {
        // The cast expects a com.facebook.share.a.d; another type throws ClassCastException.
        onInviteSuccess((com.facebook.share.a.d)obj);
    }
}
