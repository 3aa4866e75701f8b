/*
 * Handles the end of a purchase flow started by buyItem. A failure is only logged. A success calls
 * the activity's onPurchaseFinished hook and then queries inventory for every SKU again, so the
 * saved purchased flags are refreshed.
 */
package com.privatra.app;

import android.util.Log;

import com.privatra.billing.BillingHelper;
import com.privatra.billing.Purchase;
import com.privatra.billing.PurchaseFinishedListener;

import java.util.Arrays;

class PurchaseListener
    implements PurchaseFinishedListener
{

    final BillingActivity activity;

    PurchaseListener(BillingActivity billingactivity)
    {
        activity = billingactivity;
    }

    @Override
    public void onPurchaseFinished(BillingHelper result, Purchase purchase)
    {
        Log.d(BillingActivity.TAG, "OnIabPurchaseFinishedListener.onIabPurchaseFinished: result: " + result + ", purchase: " + purchase);
        if (result.isFailure())
        {
            Log.d(BillingActivity.TAG, "Error purchasing: " + result);
        } else
        {
            Log.d(BillingActivity.TAG, "-------------------------------------");
            Log.d(BillingActivity.TAG, "Purchased: " + purchase.getSku());
            Log.d(BillingActivity.TAG, "-------------------------------------");
            // The hook runs before the refresh, so during it the activity's inventory and saved
            // flags still reflect the previous query.
            activity.onPurchaseFinished(result, purchase);
            // Results arrive in the shared inventoryListener, just like the query made after
            // setup.
            activity.iabHelper.queryInventoryAsync(true, Arrays.asList(activity.getSkus()), activity.inventoryListener);
        }
    }
}
