/*
 * Callback registered by loginAndShare that stores the four share strings. On success it logs the
 * result and calls shareOnFacebook with them in the same order. Cancel and error are only logged.
 */
package com.privatra.app;

import android.util.Log;

import com.facebook.login.w;
import com.facebook.o;
import com.facebook.r;

class ShareLoginCallback
    implements o
{

    final BillingActivity activity;
    final String title;
    final String imageUrl;
    final String description;
    final String linkUrl;

    /**
     * Stores the strings as given, with no null check; imageUrl and linkUrl are later passed to
     * Uri.parse inside shareOnFacebook.
     */
    ShareLoginCallback(BillingActivity billingactivity, String titleText, String image, String descriptionText, String link)
    {
        activity = billingactivity;
        title = titleText;
        imageUrl = image;
        description = descriptionText;
        linkUrl = link;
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
        // Nothing is shown when p.a(ShareLinkContent.class) is false inside shareOnFacebook, and
        // this callback gets no sign of that.
        activity.shareOnFacebook(title, imageUrl, description, linkUrl);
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
