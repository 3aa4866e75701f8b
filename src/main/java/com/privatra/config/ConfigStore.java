package com.privatra.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fixed settings, read by key. "AppKey" is a placeholder for the store's public key, so no
 * purchase verifies until a real key is put there.
 */
public class ConfigStore
{

    private static final ConfigStore instance = new ConfigStore();
    private final Map<String, String> values = new HashMap<String, String>();

    private ConfigStore()
    {
        values.put("PurchaseItems", "remove_ads");
        values.put("RemoveAds", "remove_ads");
        values.put("AppKey", "YOUR_STORE_PUBLIC_KEY");
    }

    public static ConfigStore getInstance()
    {
        return instance;
    }

    public String getValue(String key)
    {
        return values.get(key);
    }
}
