package com.privatra.billing;

/**
 * The result of a billing operation: the store's response code (0 is OK) and a message.
 */
public class BillingHelper
{

    final int response;
    final String message;

    public BillingHelper(int response, String message)
    {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess()
    {
        return response == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public String toString()
    {
        return message + " (response: " + response + ")";
    }
}
