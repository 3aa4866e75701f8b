/*
 * Host activity that swaps fragments into main_container, handles Google Play games sign-in and
 * billing, and forwards lifecycle events and back presses to the current fragment, which it casts
 * to AdFragment. The Google API client connects in onStart and disconnects in onStop. Connection
 * callbacks update the menu view stored through setCurrentFragmentView. Failed connections are
 * resolved with request code 9001, whose result comes back in onActivityResult. A remove-ads
 * purchase hides ads in the current fragment and clears AppConfig.showAds, which onCreate and
 * onResume also recompute from stored purchases.
 */
package com.privatra.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.appbrain.g_2;
import com.facebook.x;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.PlusOneButton;
import com.privatra.app.BillingActivity;
import com.privatra.billing.BillingHelper;
import com.privatra.billing.Inventory;
import com.privatra.billing.Purchase;
import com.privatra.config.ConfigStore;

import java.util.UUID;

public class MainActivity extends BillingActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	GamesManager gameHelper;
	
	View currentView;
	Fragment currentFragment;
	private PlusOneButton plusOneButton;
	
	/**
	 * resolvingError blocks overlapping resolution attempts. signInRequested and firstResolve let
	 * a failure be resolved only after a sign-in tap or on the first failure, so other automatic
	 * failures only get logged.
	 */
	private boolean resolvingError = false;
	private boolean signInRequested = false;
	private boolean firstResolve = true;

	/**
	 * Connects to the Google APIs.
	 */
	private void connectGoogleApi() {
		Log.w("ITSG", "connectGoogleApi()");
		gameHelper.getClient().b();
	}

	/**
	 * Disconnects from the Google APIs and updates the UI.
	 */
	private void disconnectGoogleApi() {
		Log.w("ITSG", "disconnectGoogleApi()");
		gameHelper.getClient().c();

		// show sign-in button, hide the sign-out button
		updateUIAfterConnection();
	}
	
	
	@Override
	public void onConnectionSuspended(int cause) {
		// The connection to Google Play services was lost for some reason.
		// We call connect() to attempt to re-establish the connection or get a
		// ConnectionResult that we can attempt to resolve.
		Log.w("ITSG", "onConnectionSuspended(): attempting to connect");
		gameHelper.getClient().b();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.w("ITSG", "onConnected(): connected to Google APIs");
		// Show sign-out button on main menu, flush queued data
		updateUIAfterConnection();
		gameHelper.submitQueuedData();
		gameHelper.loadAchievements();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.w("ITSG", "onConnectionFailed(): attempting to resolve: " + result.toString());
		if (resolvingError) {
			// Already attempting to resolve an error.
			Log.w("ITSG", "onConnectionFailed(): already resolving");
			return;
		} else if (signInRequested || firstResolve) {
			Log.w("ITSG", "onConnectionFailed(): 1");
			firstResolve = false;
			signInRequested = false;
			resolvingError = true;
	
			// When this call returns false, resolvingError is cleared so a later failure can try
			// again; 9001 is the request code that onActivityResult checks.
			if (!com.google.b.a.a.a.a(this, gameHelper.getClient(), result, 9001,
					getString(R.string.signin_other_error))) {
				Log.w("ITSG", "onConnectionFailed(): 2");
				resolvingError = false;
			}
			
			Log.w("ITSG", "onConnectionFailed(): 3");
		}
		
	}
	/**
	 * Stores the +1 button and initializes it with the app's URL.
	 * 
	 * @param button
	 */
	public void setPlusOneButton(PlusOneButton button) {
		plusOneButton = button;
		
		if (plusOneButton != null) {
			plusOneButton.initialize(AppConfig.getHttpUrl(this), 0);
		}	
	}

	@Override
	public void onInventoryQueried(BillingHelper billing, Inventory inv) {
		
		Log.d(TAG, "handleOnQueryPurchasedItens");
		
		// getSkus reads and splits the config value again on every call.
		for (int i = 0; i < getSkus().length; i++) {
			
			if(inv.hasPurchase(getSkus()[i])) {
				
				// Ads are removed only when the sku is the remove-ads one and isPurchased holds;
				// currentFragment must be a non-null AdFragment here.
				if (AppConfig.removeAdsSku.equals(getSkus()[i]) && inv.isPurchased(getSkus()[i])) {
					Log.d(TAG, "Removing ads query...");
					((AdFragment) currentFragment).removeAds();
					AppConfig.showAds = false;
				}
			}

		}		
	}

	@Override
	public void onPurchaseFinished(BillingHelper billing, Purchase purchase) {		
		
		Log.d(TAG, "handleOnItemPurchased: " + purchase.getSku() + "=" + AppConfig.removeAdsSku);
		
		// Other skus are ignored; currentFragment must again be a non-null AdFragment.
		if (AppConfig.removeAdsSku.equals(purchase.getSku())) {
			Log.d(TAG, "Removing ads buy...");
			((AdFragment) currentFragment).removeAds();
			AppConfig.showAds = false;
		}				
	}
	

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}
	
	public void connectGoogleApi(View controlView) {
		Log.w("ITSG", "connectGoogleApi(v)");
		// Marks the next failure as user-requested, so onConnectionFailed will try to resolve it.
		signInRequested = true;
		connectGoogleApi();
	}
	
	public void disconnectGoogleApi(View controlView) {
		Log.w("ITSG", "disconnectGoogleApi(v)");
		disconnectGoogleApi();
	}
	
	@Override
	public String[] getSkus() {
		// A PurchaseItems value of "a,b" gives {"a", "b"}; spaces around items are kept.
		return ConfigStore.getInstance().getValue("PurchaseItems").split(",");
	}
	
	public GamesManager getGameHelper() {
		return gameHelper;
	}	

	
	public void updateUIAfterConnection() {
		Log.w("ITSG", "updateUIAfterConnection()");
		// A missing view or unset currentView throws NullPointerException, which is caught and
		// printed, so a screen without these controls does not crash.
		try {
			// Set the greeting appropriately on main menu
			if (gameHelper.isSignedIn()) {
				Log.w("ITSG", "updateUIAfterConnection(): 1");
				Player p = com.google.android.gms.games.c.o.a(gameHelper.getClient());
				// Shows an empty name when no player is returned.
				String playerName = (p != null) ? p.c() : "";

				TextView tvPlusName = (TextView)currentView.findViewById(R.id.txtPlayerName);
				tvPlusName.setText(playerName);
				tvPlusName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_games_badge_green, 0, 0, 0);
				currentView.findViewById(R.id.btnSignOut).setVisibility(View.VISIBLE);
				currentView.findViewById(R.id.btnSignIn).setVisibility(View.GONE);
				currentView.findViewById(R.id.openAchievements).setVisibility(View.VISIBLE);
				currentView.findViewById(R.id.openLeaderboard).setVisibility(View.VISIBLE);
			} else {
				Log.w("ITSG", "updateUIAfterConnection(): 2");
				// show sign-in button and hide the sign-out button
				currentView.findViewById(R.id.btnSignIn).setVisibility(View.VISIBLE);
				currentView.findViewById(R.id.btnSignOut).setVisibility(View.GONE);
				currentView.findViewById(R.id.openAchievements).setVisibility(View.GONE);
				currentView.findViewById(R.id.openLeaderboard).setVisibility(View.GONE);
				TextView tvPlusName = (TextView)currentView.findViewById(R.id.txtPlayerName);
				
				tvPlusName.setText(getString(R.string.offline));
				tvPlusName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_games_badge_white, 0, 0, 0);
			}
		} catch(NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	public void setCurrentFragmentView(View currentView) {
		this.currentView = currentView;
	}

	public void purchaseRemoveAds() {
		// Each purchase attempt gets a new UUID-based string as its third argument.
		buyItem(this, ConfigStore.getInstance().getValue("RemoveAds"), "DailySodoku_" + UUID.randomUUID().toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       
       Log.w("ITSG", "onActivityResult(): requestCode: " + requestCode + ",resultCode: " + resultCode + ", data:" + data);
       
       // resolvingError is cleared for any result of request 9001, cancels included, but only
       // RESULT_OK reconnects.
       if (9001 == requestCode) {
    	   resolvingError = false;
       }
       if (9001 == requestCode && RESULT_OK == resultCode) {
			connectGoogleApi();
       
       }
       try {
    	   updateUIAfterConnection();
       } catch(NullPointerException ex) {
    	   // Nothing to do here.
       }
	}
	
	@Override
	public void onBackPressed() {
		
		// A fragment that handles the back press consumes it. Otherwise the default runs, and if
		// that finishes the activity an AppBrain interstitial is offered.
		if(currentFragment != null && ((AdFragment)currentFragment).handleBackPressed())
			return;
		
		super.onBackPressed();
		
		if (isFinishing() && currentFragment != null) {
			((AdFragment)currentFragment).showAppBrainInterstitial();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		x.a(this);
		
		setContentView(R.layout.activity_main);
		
		AppConfig.loadSettings(this);
		
		// Remove ads if purchased.
		AppConfig.showAds = !isItemPurchased(ConfigStore.getInstance().getValue("RemoveAds"), true);
		
        g_2.a(this);
		
		
		// The main menu is the first fragment placed in main_container; a recreated activity
		// gets its fragments back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.main_container, new MainMenuFragment());
			fragmentTransaction.commit();
		}
		
		// The built client goes to GamesManager, whose getClient() the rest of this class uses.
		GoogleApiClient.Builder gapiBuilder = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.a(com.google.android.gms.plus.d.c)
		.a(com.google.android.gms.plus.d.d)
		.a(com.google.android.gms.games.c.c)
		.a(com.google.android.gms.games.c.b);
		
		
		gameHelper = new GamesManager(gapiBuilder.b(), this);
		
		setUpBilling(this, ConfigStore.getInstance().getValue("AppKey"));
	}
	
	@Override
	protected void onPause() {
		
		// The fragment pauses before the activity itself pauses.
		if (currentFragment != null) {
			((AdFragment)currentFragment).pauseFragment();
		}
		
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Mirrors onPause: here the fragment resumes after the activity.
		if (currentFragment != null) {
			((AdFragment)currentFragment).resumeFragment();
		}
		
		if (plusOneButton != null) {
			plusOneButton.initialize(AppConfig.getHttpUrl(this), 0);
		}
		
		// Load achievements again if needed.
		if (!gameHelper.hasUnlockedAchievements() && 
				gameHelper.getClient().d()) {
			gameHelper.loadAchievements();
		}
		
		
		// Remove ads if purchased.
		AppConfig.showAds = !isItemPurchased(ConfigStore.getInstance().getValue("RemoveAds"), true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.w("ITSG", "onStart(): connecting");
		connectGoogleApi();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (currentFragment != null) {
			((AdFragment)currentFragment).stopFragment();
		}
		
		Log.w("ITSG", "onStop(): disconnecting");
		// Disconnect google play games account when this activity is no longer
		// in the foreground.
		if (gameHelper.getClient().d()) {
			disconnectGoogleApi();
		}
	}
	
}
