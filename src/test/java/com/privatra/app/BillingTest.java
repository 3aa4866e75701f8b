/*
 * Robolectric tests of the ad-removal purchase as seen from the app's billing activity, driven
 * through a stubbed billing service whose owned item each test can set. They check that an owned
 * item whose signature does not verify brings ads back from the next resume, and that a cancelled
 * or unverifiable purchase keeps ads on. They also check that a good purchase, or an owned item in
 * the purchased state, turns ads off, hides the remove-ads button and stores a true flag. Results
 * are read from the activity's log and views.
 */
package com.privatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.privatra.billing.BillingHelper;
import com.privatra.billing.Inventory;
import com.privatra.billing.Purchase;
import com.privatra.billing.SkuDetails;
import com.privatra.sudoku.AppConfig;
import com.privatra.sudoku.Host;
import com.privatra.sudoku.MainActivity;
import com.privatra.sudoku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * Purchase data with only a productId; Purchase reads the missing purchaseState as 0, the
	 * purchased state.
	 */
	static final String ADS = "{\"productId\":\"remove_ads\"}";
	/**
	 * A code-0 result for calling the activity's listeners directly.
	 */
	static final BillingHelper OK = new BillingHelper(0, "ok");

	@After
	public void reset() {
		// The stub's owned item and the ads flag are static, so without this they would carry into
		// the next test.
		IInAppBillingService.Stub.setOwned(null, null, null);
		AppConfig.showAds = true;
	}

	/** A second start: the first one's inventory query stored the item unpaid, so ads are on. */
	private static BillingActivity adsOn() {
		Host.launch();
		return Host.launch();
	}

	/**
	 * Matches whole log messages under the billing activity's tag, so the expected strings follow
	 * BillingHelper.toString's "message (response: n)" form.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BillingActivity.TAG)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void unpaidStoreShowsAdsFromTheNextResume() {
		// Owned, but no key exists to verify its signature.
		IInAppBillingService.Stub.setOwned("remove_ads", ADS, "c2ln");
		Host.registerSplashSound();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Host.idle();
		BillingActivity activity = controller.get();
		assertFalse(AppConfig.showAds);
		assertFalse(activity.getSharedPreferences("com.privatra.sudoku.userdetails", 0).getBoolean("remove_ads", true));
		activity.inventory = null;
		// With the cached inventory cleared, isItemPurchased must still answer not purchased.
		assertFalse(activity.isItemPurchased("remove_ads", true));
		controller.pause().resume();
		assertTrue(AppConfig.showAds);
	}

	@Test
	public void cancelledOrUnverifiedPurchaseKeepsTheAds() {
		BillingActivity activity = adsOn();
		View button = activity.findViewById(R.id.btnRemoveAds);
		button.performClick();
		ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
		// The remove-ads button starts the buy intent with request code 1001, the code the later
		// results are sent back with.
		assertEquals(1001, buy.requestCode);
		buy.send();
		// Sending the intent starts the stubbed store screen, which carries the SKU as an extra.
		assertEquals("remove_ads", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("sku"));
		// A cancelled result with null data becomes response 1 in IabHelper, which the activity
		// logs as a purchase error.
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertTrue(logged("Error purchasing: Purchase not completed (response: 1)"));
		button.performClick();
		// RESULT_OK with code 0 but a signature that does not verify against the app's key gives
		// response 6.
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", ADS).putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
		assertTrue(logged("Error purchasing: Purchase signature verification failed (response: 6)"));
		// Neither failure turns ads off or hides the button.
		assertTrue(AppConfig.showAds);
		assertEquals(View.VISIBLE, button.getVisibility());
	}

	@Test
	public void goodPurchaseRemovesAdsAndQueriesAgain() throws Exception {
		BillingActivity activity = adsOn();
		// Cleared so the final assertion shows that a new inventory query ran after the purchase.
		activity.inventory = null;
		// Calls the activity's purchase listener directly, skipping the store screen and signature
		// check.
		activity.purchaseListener.onPurchaseFinished(OK, new Purchase(ADS));
		assertFalse(AppConfig.showAds);
		assertEquals(View.GONE, activity.findViewById(R.id.btnRemoveAds).getVisibility());
		Host.idle();
		assertNotNull(activity.inventory);
	}

	@Test
	public void onlyAnOwnedPurchasedItemRemovesAdsOnQuery() throws Exception {
		BillingActivity activity = adsOn();
		Inventory inventory = new Inventory();
		inventory.addDetails(new SkuDetails(ADS));
		// State 2 (refunded) keeps ads on, since Inventory.isPurchased needs state 0.
		inventory.addPurchase(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":2}"));
		activity.inventoryListener.onQueryInventoryFinished(OK, inventory);
		assertTrue(AppConfig.showAds);
		// The same SKU replaces the refunded purchase in the inventory's map, so the second report
		// sees state 0.
		inventory.addPurchase(new Purchase(ADS));
		activity.inventoryListener.onQueryInventoryFinished(OK, inventory);
		assertFalse(AppConfig.showAds);
		assertEquals(View.GONE, activity.findViewById(R.id.btnRemoveAds).getVisibility());
		// The stored flag is true after the good report, the reverse of the first test's false.
		assertTrue(activity.getSharedPreferences("com.privatra.sudoku.userdetails", 0).getBoolean("remove_ads", false));
	}
}
