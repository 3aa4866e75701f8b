package com.privatra.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items' details and the owned purchases, by SKU, as one inventory query found them.
 */
public class Inventory
{

    final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public void addDetails(SkuDetails skuDetails)
    {
        details.put(skuDetails.getSku(), skuDetails);
    }

    public void addPurchase(Purchase purchase)
    {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasDetails(String sku)
    {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku)
    {
        return details.get(sku);
    }

    public boolean hasPurchase(String sku)
    {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }

    /**
     * True when the SKU is owned in the purchased state, not cancelled or refunded.
     */
    public boolean isPurchased(String sku)
    {
        return hasPurchase(sku) && getPurchase(sku).getPurchaseState() == 0;
    }
}
