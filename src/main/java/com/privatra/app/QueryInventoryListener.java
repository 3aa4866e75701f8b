/*
 * Receives inventory results, both after setup and after each successful purchase. A failure, or a
 * null iabHelper such as after onDestroy, leaves everything unchanged. Otherwise the inventory is
 * stored on the activity and the subclass hook is called. Each SKU from getSkus() that has details
 * is then logged, and its purchased flag is saved to preferences.
 */
package com.privatra.app;

import android.util.Log;

import com.privatra.billing.BillingHelper;
import com.privatra.billing.Inventory;
import com.privatra.billing.QueryInventoryFinishedListener;

class QueryInventoryListener
    implements QueryInventoryFinishedListener
{

    final BillingActivity activity;

    QueryInventoryListener(BillingActivity billingactivity)
    {
        activity = billingactivity;
    }

    @Override
    public void onQueryInventoryFinished(BillingHelper result, Inventory inventory)
    {
        Log.d(BillingActivity.TAG, "Query inventory finished.");
        Log.d(BillingActivity.TAG, "OnIabPurchaseFinishedListener.onQueryInventoryFinished: result: " + result + ", inventory: " + inventory);
        // Checked first so a result arriving after onDestroy cleared the helper changes no state
        // and calls no hook.
        if (activity.iabHelper != null)
        {
            if (result.isFailure())
            {
                Log.d(BillingActivity.TAG, "Failed to query inventory: " + result);
            } else
            {
                Log.d(BillingActivity.TAG, "Query inventory was successful.");
                // Assigned before the null check, so a successful result with a null inventory
                // clears the stored one, and isItemPurchased then falls back to saved values.
                activity.inventory = inventory;
                if (inventory != null)
                {
                    // Because the inventory was assigned above, isItemPurchased called inside this
                    // hook already computes from the new inventory, before the loop saves its
                    // flags.
                    activity.onInventoryQueried(result, inventory);
                    int i = 0;
                    // getSkus() is called on every check and access, so the loop relies on it
                    // returning the same SKUs each time. SKUs without details are skipped and keep
                    // their previously saved flag.
                    while (i < activity.getSkus().length) 
                    {
                        if (inventory.hasDetails(activity.getSkus()[i]))
                        {
                            // These log lines only report details and do not affect what is saved.
                            Log.d(BillingActivity.TAG, "--------------------------------------------------------------");
                            Log.d(BillingActivity.TAG, "Sku: " + inventory.getSkuDetails(activity.getSkus()[i]).getSku().toUpperCase());
                            Log.d(BillingActivity.TAG, "Description: " + inventory.getSkuDetails(activity.getSkus()[i]).getDescription());
                            Log.d(BillingActivity.TAG, "Price: " + inventory.getSkuDetails(activity.getSkus()[i]).getPrice());
                            Log.d(BillingActivity.TAG, "Title: " + inventory.getSkuDetails(activity.getSkus()[i]).getTitle());
                            Log.d(BillingActivity.TAG, "Type: " + inventory.getSkuDetails(activity.getSkus()[i]).getType());
                            Log.d(BillingActivity.TAG, "Status: " + (inventory.hasPurchase(activity.getSkus()[i]) ? "PURCHASED" : "NOT PURCHASED"));
                            if (inventory.hasPurchase(activity.getSkus()[i]))
                            {
                                Log.d(BillingActivity.TAG, "Status: " + inventory.getPurchase(activity.getSkus()[i]).getPurchaseState());
                            }
                            Log.d(BillingActivity.TAG, "--------------------------------------------------------------");
                            Boolean purchased;
                            // hasDetails is already true here, so the flag equals hasPurchase. For
                            // example, details plus a purchase saves true, and details alone saves
                            // false.
                            if (inventory.hasDetails(activity.getSkus()[i]) && inventory.hasPurchase(activity.getSkus()[i]))
                            {
                                purchased = true;
                            } else
                            {
                                purchased = false;
                            }
                            // Keyed by the raw SKU string, the same key that isItemPurchased
                            // reads.
                            activity.saveBoolean(activity.getSkus()[i], purchased);
                        }
                        i++;
                    }
                }
            }
        }
    }
}
