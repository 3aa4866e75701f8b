/*
 * Callback through which IabHelper reports the binding and billing-support check.
 */
package com.privatra.billing;

public interface SetupFinishedListener
{

    void onSetupFinished(BillingHelper result);
}
