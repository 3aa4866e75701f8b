/*
 * Binds to the store's in-app billing service, checks that API version 3 supports one-time
 * ("inapp") items, then answers inventory queries and runs purchases through that binding.
 * startSetup binds with the helper itself as the ServiceConnection. onServiceConnected keeps the
 * service stub and reports to the stored setup listener, so queries and purchases need setup to
 * have connected first. A purchase is split across two calls: launchPurchaseFlow stores the
 * request code and listener, and handleActivityResult matches and clears them. The hosting
 * activity must forward its results to handleActivityResult. Owned items and new purchases alike
 * pass through verify with the key given to the constructor.
 */
package com.privatra.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Speaks the store's in-app billing service (API 3, "inapp" items). Every listener is called on the
 * main thread. A purchase counts only when its signature verifies against the app key.
 */
public class IabHelper
    implements ServiceConnection
{

    static final String TAG = "IabHelper";
    final Context context;
    /**
     * Base64 public key that verify decodes on each call; it is not checked here, so a key that
     * does not decode shows up only as failed verifications.
     */
    final String key;
    /**
     * Tied to the main looper whatever thread builds the helper, so queryInventoryAsync's work and
     * its listener both run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean debugLogging;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; queryInventory needs it
     * set before it runs.
     */
    IInAppBillingService service;
    /**
     * Kept by startSetup so that onServiceConnected, which runs later, has someone to report to.
     */
    SetupFinishedListener setupListener;
    /**
     * Pending purchase: both fields are set only once a buy intent is obtained. A non-null
     * purchaseListener marks a purchase in flight, and a second launch before the result arrives
     * replaces the first one's listener.
     */
    int purchaseRequestCode;
    PurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String key)
    {
        this.context = context;
        this.key = key;
    }

    public void enableDebugLogging(boolean enable)
    {
        debugLogging = enable;
    }

    /**
     * The outcome arrives later through onServiceConnected. When binding is refused, the listener
     * gets code 3 at once and no connection callback follows.
     */
    public void startSetup(SetupFinishedListener listener)
    {
        setupListener = listener;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which bindService requires on newer
        // Android versions.
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE))
        {
            listener.onSetupFinished(new BillingHelper(3, "Billing service unavailable"));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        if (debugLogging)
        {
            Log.d(TAG, "Billing service connected.");
        }
        service = IInAppBillingService.Stub.asInterface(binder);
        int response;
        try
        {
            // The code returned here, 0 when supported, is passed to the listener unchanged.
            response = service.isBillingSupported(3, context.getPackageName(), "inapp");
        }
        catch (RemoteException e)
        {
            // A failed remote call becomes code 6, the code this class gives to remote and parsing
            // failures.
            response = 6;
        }
        setupListener.onSetupFinished(new BillingHelper(response, "In-app billing setup"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // After this, launchPurchaseFlow sees null and fails with code 3 instead of calling a dead
        // binder.
        service = null;
    }

    /**
     * Runs the query on the main looper after the current message.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryFinishedListener listener)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // A fresh inventory per call, so the listener never sees items from an earlier
                // query. On an error it still gets whatever was added before the failure.
                Inventory inventory = new Inventory();
                listener.onQueryInventoryFinished(queryInventory(inventory, querySkuDetails, skus), inventory);
            }
        });
    }

    /**
     * Fills the inventory in two stages, owned purchases and then, if asked, item details. It
     * stops at the first nonzero response code and returns it with a message. skus must be
     * non-null when querySkuDetails is true.
     */
    BillingHelper queryInventory(Inventory inventory, boolean querySkuDetails, List<String> skus)
    {
        try
        {
            // A null continuation token requests the first page of owned items.
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
            if (owned.getInt("RESPONSE_CODE") != 0)
            {
                return new BillingHelper(owned.getInt("RESPONSE_CODE"), "Error querying owned items");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are paired by index: signature i belongs to purchase
            // data i.
            for (int i = 0; i < data.size(); i++)
            {
                // An owned item whose signature does not verify is left out.
                if (verify(data.get(i), signatures.get(i)))
                {
                    // Inventory keys purchases by SKU, so a second purchase of the same SKU
                    // replaces the first.
                    inventory.addPurchase(new Purchase(data.get(i)));
                }
            }
            if (querySkuDetails)
            {
                Bundle request = new Bundle();
                // Copied into an ArrayList because Bundle stores string lists only as ArrayList.
                request.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
                Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", request);
                if (details.getInt("RESPONSE_CODE") != 0)
                {
                    return new BillingHelper(details.getInt("RESPONSE_CODE"), "Error querying item details");
                }
                // Details carry no signature, so each is added as parsed. One malformed entry
                // aborts the query with code 6 and leaves the earlier entries in the inventory.
                for (String json : details.getStringArrayList("DETAILS_LIST"))
                {
                    inventory.addDetails(new SkuDetails(json));
                }
            }
            return new BillingHelper(0, "Inventory query successful");
        }
        catch (RemoteException | JSONException e)
        {
            return new BillingHelper(6, "Error querying inventory: " + e);
        }
    }

    /**
     * The result comes back through handleActivityResult with the same requestCode.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload)
    {
        // Checked before any remote call; the listener gets code 3 and a null purchase.
        if (service == null)
        {
            listener.onPurchaseFinished(new BillingHelper(3, "Billing not set up"), null);
            return;
        }
        try
        {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", payload);
            if (buy.getInt("RESPONSE_CODE") != 0)
            {
                listener.onPurchaseFinished(new BillingHelper(buy.getInt("RESPONSE_CODE"), "Unable to buy item"), null);
                return;
            }
            // Stored only after the buy intent succeeds, so a refused request leaves no pending
            // purchase for handleActivityResult to match.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // The empty fill-in Intent and zero flag values launch the sender as the store built
            // it.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        }
        catch (RemoteException | IntentSender.SendIntentException e)
        {
            // Clears any pending listener when the launch throws, so a later result with the same
            // code is not taken for this purchase.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingHelper(6, "Failed to launch purchase flow: " + e), null);
        }
    }

    /**
     * Returns false for a result that is not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both must hold. For example, a result for request 7001 while purchase 1001 is pending
        // returns false and leaves the purchase pending.
        if (purchaseListener == null || requestCode != purchaseRequestCode)
        {
            return false;
        }
        // Cleared before the listener is called, so each purchase is answered once, even if the
        // listener starts another purchase.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // A result other than OK is a purchase the user cancelled (response 1).
        int response = resultCode == Activity.RESULT_OK ? data.getIntExtra("RESPONSE_CODE", 0) : 1;
        BillingHelper result;
        Purchase purchase = null;
        // Under RESULT_OK a missing RESPONSE_CODE extra reads as 0 and moves on to verification;
        // RESULT_OK needs a non-null data Intent.
        if (response != 0)
        {
            result = new BillingHelper(response, "Purchase not completed");
        } else
        if (!verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")))
        {
            // Data that fails verification is never parsed, and the listener gets code 6 with a
            // null purchase.
            result = new BillingHelper(6, "Purchase signature verification failed");
        } else
        {
            try
            {
                // Reached only after verification, so a purchase handed to the listener always
                // comes from data whose signature checked out.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
                result = new BillingHelper(0, "Purchase successful");
            }
            catch (JSONException e)
            {
                result = new BillingHelper(6, "Bad purchase data: " + e);
            }
        }
        // Every matched result reaches the listener exactly once, with a purchase only on success.
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * SHA1withRSA check of the data against the base64 X.509 public key. A key or signature that
     * does not decode, as the placeholder key does not, verifies nothing.
     */
    boolean verify(String data, String signature)
    {
        try
        {
            // Built afresh on each call, so verify keeps no state between calls.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            verifier.update(data.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            Log.w(TAG, "Signature not verified: " + e);
            return false;
        }
    }
}
