package com.privatra.app;

import android.util.Log;

import com.privatra.billing.BillingHelper;
import com.privatra.billing.Inventory;
import com.privatra.billing.QueryInventoryFinishedListener;

/**
 * Stores the inventory on the activity and copies each SKU's purchase flag into preferences.
 * isItemPurchased can then answer from stored values later.
 */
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
        Log.d(BillingActivity.TAG, (new StringBuilder()).append("OnIabPurchaseFinishedListener.onQueryInventoryFinished: result: ").append(result).append(", inventory: ").append(inventory).toString());
        // Results that arrive after onDestroy are dropped, because iabHelper is cleared there.
        if (activity.iabHelper != null)
        {
            if (result.isFailure())
            {
                Log.d(BillingActivity.TAG, (new StringBuilder()).append("Failed to query inventory: ").append(result).toString());
            } else
            {
                Log.d(BillingActivity.TAG, "Query inventory was successful.");
                // Assigned before the null check, so a null inventory replaces any earlier one.
                // isItemPurchased then falls back to stored flags.
                activity.inventory = inventory;
                if (inventory != null)
                {
                    // activity.inventory is already set here, so isItemPurchased called from the
                    // subclass reads this new inventory.
                    activity.onInventoryQueried(result, inventory);
                    int i = 0;
                    while (i < activity.getSkus().length) 
                    {
                        // SKUs without details are skipped, which leaves their stored flag
                        // unchanged.
                        if (inventory.hasDetails(activity.getSkus()[i]))
                        {
                            Log.d(BillingActivity.TAG, "--------------------------------------------------------------");
                            Log.d(BillingActivity.TAG, (new StringBuilder()).append("Sku: ").append(inventory.getSkuDetails(activity.getSkus()[i]).getSku().toUpperCase()).toString());
                            Log.d(BillingActivity.TAG, (new StringBuilder()).append("Description: ").append(inventory.getSkuDetails(activity.getSkus()[i]).getDescription()).toString());
                            Log.d(BillingActivity.TAG, (new StringBuilder()).append("Price: ").append(inventory.getSkuDetails(activity.getSkus()[i]).getPrice()).toString());
                            Log.d(BillingActivity.TAG, (new StringBuilder()).append("Title: ").append(inventory.getSkuDetails(activity.getSkus()[i]).getTitle()).toString());
                            Log.d(BillingActivity.TAG, (new StringBuilder()).append("Type: ").append(inventory.getSkuDetails(activity.getSkus()[i]).getType()).toString());
                            Log.d(BillingActivity.TAG, (new StringBuilder()).append("Status: ").append(inventory.hasPurchase(activity.getSkus()[i]) ? "PURCHASED" : "NOT PURCHASED").toString());
                            if (inventory.hasPurchase(activity.getSkus()[i]))
                            {
                                Log.d(BillingActivity.TAG, (new StringBuilder()).append("Status: ").append(inventory.getPurchase(activity.getSkus()[i]).getPurchaseState()).toString());
                            }
                            Log.d(BillingActivity.TAG, "--------------------------------------------------------------");
                            Boolean purchased;
                            // hasDetails is already true here, so this reduces to hasPurchase. The
                            // rule matches isItemPurchased.
                            if (inventory.hasDetails(activity.getSkus()[i]) && inventory.hasPurchase(activity.getSkus()[i]))
                            {
                                purchased = Boolean.valueOf(true);
                            } else
                            {
                                purchased = Boolean.valueOf(false);
                            }
                            activity.saveBoolean(activity.getSkus()[i], purchased);
                        }
                        i++;
                    }
                }
            }
        }
    }
}
