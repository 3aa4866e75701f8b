/*
 * Callback through which IabHelper reports a purchase's outcome and, on success only, the
 * purchase.
 */
package com.privatra.billing;

public interface PurchaseFinishedListener
{

    void onPurchaseFinished(BillingHelper result, Purchase purchase);
}
