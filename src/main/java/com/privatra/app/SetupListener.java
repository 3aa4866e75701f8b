/*
 * Runs when billing setup finishes. A failure is only logged; a success starts the first inventory
 * query for the activity's SKUs, and the results go to the activity's shared inventoryListener.
 */
package com.privatra.app;

import android.util.Log;

import com.privatra.billing.BillingHelper;
import com.privatra.billing.SetupFinishedListener;

import java.util.Arrays;

class SetupListener
    implements SetupFinishedListener
{

    final BillingActivity activity;

    SetupListener(BillingActivity billingactivity)
    {
        activity = billingactivity;
    }

    @Override
    public void onSetupFinished(BillingHelper result)
    {
        Log.d(BillingActivity.TAG, "Setup finished.");
        if (!result.isSuccess())
        {
            Log.d(BillingActivity.TAG, "Problem setting up in-app billing: " + result);
        } else
        if (activity.iabHelper != null)
        {
            // Reached only while iabHelper is still set, so a setup that finishes after onDestroy
            // starts no query.
            Log.d(BillingActivity.TAG, "Setup successful. Querying inventory.");
            // getSkus() is copied into a List here, so the subclass must return a non-null array
            // by the time setup finishes.
            activity.iabHelper.queryInventoryAsync(true, Arrays.asList(activity.getSkus()), activity.inventoryListener);
        }
    }
}
