/*
 * Callback that receives a query's status and the inventory it filled, which may be partial after
 * an error.
 */
package com.privatra.billing;

public interface QueryInventoryFinishedListener
{

    void onQueryInventoryFinished(BillingHelper result, Inventory inventory);
}
