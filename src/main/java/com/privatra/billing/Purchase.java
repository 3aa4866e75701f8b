package com.privatra.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase data (JSON).
 */
public class Purchase
{

    final String sku;
    final int purchaseState;

    public Purchase(String json) throws JSONException
    {
        JSONObject object = new JSONObject(json);
        sku = object.getString("productId");
        purchaseState = object.optInt("purchaseState");
    }

    public String getSku()
    {
        return sku;
    }

    /**
     * 0 purchased, 1 cancelled, 2 refunded.
     */
    public int getPurchaseState()
    {
        return purchaseState;
    }
}
