/*
 * Callback registered by loginAndInvite that holds the invite message. On success it logs the
 * result and sends a game request with that message through the activity. Cancel and error are
 * only logged.
 */
package com.privatra.app;

import android.util.Log;

import com.facebook.login.w;
import com.facebook.o;
import com.facebook.r;

class InviteLoginCallback
    implements o
{

    final BillingActivity activity;
    final String message;

    InviteLoginCallback(BillingActivity billingactivity, String text)
    {
        activity = billingactivity;
        message = text;
    }

    @Override
    public void a()
    {
        Log.d(BillingActivity.TAG, "FacebookCallback.LoginResult.onCancel");
    }

    public void onLoginSuccess(w loginResult)
    {
        Log.d(BillingActivity.TAG, "FacebookCallback.LoginResult.onSuccess: " + loginResult);
        Log.d(BillingActivity.TAG, "FacebookCallback.LoginResult.onSuccess: " + loginResult.a());
        // sendGameRequest reuses callbackManager, which loginAndInvite set through initFacebook
        // before registering this callback.
        activity.sendGameRequest(message);
    }

    @Override
    public void a(r error)
    {
        Log.d(BillingActivity.TAG, "FacebookCallback.LoginResult.onError: " + error);
    }

    @Override
    public void a(Object obj)
    {
        // The cast expects a com.facebook.login.w; another type throws ClassCastException.
        onLoginSuccess((w)obj);
    }
}
