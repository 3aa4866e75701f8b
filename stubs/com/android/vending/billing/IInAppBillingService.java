package com.android.vending.billing;

// Stand-in for the store's in-app billing service interface (API 3). No store exists here, so Stub
// answers unpaid: billing supported, details for the SKUs asked, nothing owned unless a test sets
// an owned item, and a buy intent whose purchase the user cancels.

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService
{

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    class Stub
        implements IInAppBillingService
    {

        static String ownedSku;
        static String ownedData;
        static String ownedSignature;

        public static IInAppBillingService asInterface(IBinder binder)
        {
            // Ignores the binder and never returns null, unlike a generated AIDL asInterface,
            // which returns null for a null binder.
            return new Stub();
        }

        /**
         * For a test only: the store then owns this one item (purchase JSON and its signature);
         * null clears it.
         */
        public static void setOwned(String sku, String purchaseData, String signature)
        {
            ownedSku = sku;
            ownedData = purchaseData;
            ownedSignature = signature;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type)
        {
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
        {
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            {
                // These details carry no price fields, which the store's SKU details include.
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"title\":\"" + sku + "\",\"description\":\"" + sku + "\"}");
            }
            Bundle bundle = response();
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
        {
            // Stands for the store's purchase screen, which would end RESULT_CANCELED.
            Intent intent = new Intent().setPackage("com.android.vending").putExtra("sku", sku);
            Bundle bundle = response();
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
        {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            // Gives at most one item and never a continuation token, which the store sets when
            // purchases span pages.
            if (ownedSku != null)
            {
                items.add(ownedSku);
                data.add(ownedData);
                signatures.add(ownedSignature);
            }
            Bundle bundle = response();
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        static Bundle response()
        {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            return bundle;
        }
    }
}
