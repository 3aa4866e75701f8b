/*
 * Base activity combining in-app billing with Facebook login, sharing and game requests.
 * setUpBilling creates the IabHelper; a successful setup queries inventory for getSkus(),
 * QueryInventoryListener stores the Inventory here and saves each SKU's purchased flag to private
 * preferences, and every successful purchase triggers another query. Subclasses supply the SKU
 * list and the two result hooks. Facebook actions run initFacebook, log in, and then share or send
 * a request from the login callback. onActivityResult routes results to the billing helper, then
 * to the callback manager.
 */
package com.privatra.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.facebook.k;
import com.facebook.login.r;
import com.facebook.share.a.p;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.x;
import com.privatra.billing.BillingHelper;
import com.privatra.billing.IabHelper;
import com.privatra.billing.Inventory;
import com.privatra.billing.Purchase;
import com.privatra.billing.PurchaseFinishedListener;
import com.privatra.billing.QueryInventoryFinishedListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public abstract class BillingActivity extends FragmentActivity
{

    /**
     * Used as the log tag by every listener and callback class in this package.
     */
    public static String TAG = "ITSGActivity";
    /**
     * Passed to launchPurchaseFlow and compared again in onActivityResult, but only for logging.
     */
    private static int BUY_REQUEST_CODE = 1001;
    protected com.facebook.share.a.a shareDialog;
    /**
     * Assigned by initFacebook; onActivityResult forwards to it only when it is non-null.
     */
    protected k callbackManager;
    /**
     * Null until setUpBilling and again after onDestroy; buyItem, onActivityResult and the setup
     * and inventory listeners skip their work while it is null.
     */
    IabHelper iabHelper;
    /**
     * Latest successful inventory. While it is null, isItemPurchased answers from saved
     * preferences alone.
     */
    Inventory inventory;
    QueryInventoryFinishedListener inventoryListener;
    PurchaseFinishedListener purchaseListener;

    public BillingActivity()
    {
        inventory = null;
        // Built once and reused for every query and purchase, so each result reaches this same
        // activity.
        inventoryListener = new QueryInventoryListener(this);
        purchaseListener = new PurchaseListener(this);
    }

    private Boolean loadBoolean(String key, boolean defaultValue)
    {
        // Same "<package>.userdetails" file that saveBoolean writes, with the SKU string as the
        // key.
        SharedPreferences sharedpreferences = getSharedPreferences(getPackageName() + ".userdetails", MODE_PRIVATE);
        return sharedpreferences.getBoolean(key, defaultValue);
    }

    public abstract void onInventoryQueried(BillingHelper result, Inventory inventory);

    public abstract void onPurchaseFinished(BillingHelper result, Purchase purchase);

    /**
     * Registers a ShareLoginCallback holding the four strings through r.a() with callbackManager,
     * then starts r.a().a with this activity and the three names listed. On success the callback
     * calls shareOnFacebook.
     */
    public void loginAndShare(String title, String imageUrl, String description, String linkUrl)
    {
        // Must run first because the next line passes callbackManager, which initFacebook
        // reassigns on every call.
        initFacebook();
        r.a().a(callbackManager, new ShareLoginCallback(this, title, imageUrl, description, linkUrl));
        r.a().a(this, Arrays.asList(new String[] {
            "email", "public_profile", "user_friends"
        }));
    }

    public void loginAndInvite(String message)
    {
        initFacebook();
        r.a().a(callbackManager, new InviteLoginCallback(this, message));
        r.a().a(this, Arrays.asList(new String[] {
            "email", "public_profile", "user_friends"
        }));
    }

    public abstract String[] getSkus();

    /**
     * Passes the application context to x.a, logs each signing certificate's SHA-1 digest in
     * Base64 under "KeyHash:", and then assigns callbackManager.
     */
    protected void initFacebook()
    {
        x.a(getApplicationContext());
        try
        {
            // Log the key hash of every signing certificate
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            int count = signatures.length;
            for (int index = 0; index < count; index++)
            {
                Signature signature = signatures[index];
                MessageDigest messagedigest = MessageDigest.getInstance("SHA");
                messagedigest.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(messagedigest.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException exception) { }
        // Still reached when the package lookup or digest fails, because both checked exceptions
        // are swallowed above.
        callbackManager = com.facebook.l.a();
    }

    /**
     * Shows content only when p.a(ShareLinkContent.class) returns true; otherwise it returns
     * without showing or logging anything.
     */
    protected void shareOnFacebook(String title, String imageUrl, String description, String linkUrl)
    {
        p dialog = new p(this);
        if (p.a(ShareLinkContent.class))
        {
            Log.e("Test", "inside shareOnFacebook()");
            // title goes to b(String), description to a(String), linkUrl to a(Uri) and imageUrl to
            // b(Uri); a() then builds the content given to the dialog.
            dialog.a(((com.facebook.share.model.h) new com.facebook.share.model.h().b(title).a(description).a(Uri.parse(linkUrl)))
                    .b(Uri.parse(imageUrl)).a());
        }
    }

    /**
     * While iabHelper is null the result is dropped entirely, including the callback manager and
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.d(TAG, "onActivityResult : requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + intent);
        if (iabHelper != null)
        {
            // When the billing helper does not take the result, it goes to the callback manager,
            // if one exists, and then to the superclass.
            if (!iabHelper.handleActivityResult(requestCode, resultCode, intent))
            {
                if (callbackManager != null)
                {
                    callbackManager.a(requestCode, resultCode, intent);
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
            // Runs whether or not the helper took the result; this branch only logs, comparing
            // resultCode with RESULT_OK.
            if (requestCode == BUY_REQUEST_CODE)
            {
                Log.d(TAG, ".......onActivityResult : buying...");
                if (resultCode == RESULT_OK)
                {
                    Log.d(TAG, ".......onActivityResult : buying... OK");
                } else
                {
                    Log.d(TAG, ".......onActivityResult : buying... NOT OK");
                }
            } else
            {
                Log.d(TAG, ".......onActivityResult : NOT buying...");
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        // Later setup or inventory callbacks, buyItem and onActivityResult see null and skip their
        // work.
        iabHelper = null;
        super.onDestroy();
    }

    public void facebookInviteFriends(View view)
    {
        loginAndInvite("Come play this amazing game!");
    }

    /**
     * Package-private so QueryInventoryListener can save each SKU's flag. commit() writes
     * synchronously before returning.
     */
    final void saveBoolean(String key, Boolean value)
    {
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + ".userdetails", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Replaces shareDialog on each call and registers InviteCallback with callbackManager, so
     * initFacebook must have run first; loginAndInvite ensures that.
     */
    protected void sendGameRequest(String message)
    {
        shareDialog = new com.facebook.share.a.a(this);
        shareDialog.a(callbackManager, new InviteCallback(this));
        GameRequestContent gamerequestcontent = (new com.facebook.share.model.d()).a(message).a();
        shareDialog.a(gamerequestcontent);
    }

    /**
     * With an inventory present, the SKU counts as purchased only if it has both details and a
     * purchase, and that answer is saved first. The return value is always read back from
     * preferences. Example: details for "x" but no purchase saves and returns false; with no
     * inventory, the last saved value or defaultValue is returned.
     */
    public Boolean isItemPurchased(String sku, Boolean defaultValue)
    {
        if (inventory != null)
        {
            Boolean purchased;
            if (inventory.hasDetails(sku) && inventory.hasPurchase(sku))
            {
                purchased = true;
            } else
            {
                purchased = false;
            }
            saveBoolean(sku, purchased);
        }
        Log.d(TAG, "isIAPConfigReadyAndIsItemPurchased: " + sku + "=" + loadBoolean(sku, defaultValue));
        return loadBoolean(sku, defaultValue);
    }

    /**
     * Builds the helper for the given activity and key with debug logging off. Setup reports to
     * SetupListener, which starts the first inventory query.
     */
    public void setUpBilling(Activity activity, String key)
    {
        iabHelper = new IabHelper(activity, key);
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new SetupListener(this));
    }

    /**
     * Does nothing before setUpBilling or after onDestroy. The outcome arrives in
     * purchaseListener, under BUY_REQUEST_CODE.
     */
    public void buyItem(Activity activity, String sku, String payload)
    {
        Log.d(TAG, "buyItem");
        if (iabHelper != null)
        {
            iabHelper.launchPurchaseFlow(activity, sku, BUY_REQUEST_CODE, purchaseListener, payload);
        }
    }
}
