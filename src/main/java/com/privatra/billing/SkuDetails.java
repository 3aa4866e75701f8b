/*
 * Wraps one item's listing JSON and reads each field on demand. Every getter uses optString, so a
 * missing field reads as an empty string rather than throwing. Only the constructor can fail on
 * bad JSON.
 */
package com.privatra.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item's store listing, read from the store's details (JSON).
 */
public class SkuDetails
{

    final JSONObject object;

    public SkuDetails(String json) throws JSONException
    {
        object = new JSONObject(json);
    }

    public String getSku()
    {
        return object.optString("productId");
    }

    public String getType()
    {
        return object.optString("type");
    }

    public String getPrice()
    {
        return object.optString("price");
    }

    public String getTitle()
    {
        return object.optString("title");
    }

    public String getDescription()
    {
        return object.optString("description");
    }
}
