/*
 * Base fragment for screens that carry ads: it places a banner in the layout's adContainer, loads
 * interstitials and limits how often they show, and removes every ad once ad removal is bought.
 * setupAds needs rootView set first, and activity must be set before setupBanner runs. Subclasses
 * supply the pause, resume, stop and back-press hooks that MainActivity forwards to the current
 * fragment.
 */
package com.privatra.sudoku;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.appbrain.g_2;
import com.appbrain.h_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class AdFragment extends Fragment {
	
	public static String TAG = "ITSG";
	
	protected View rootView = null;
	protected MainActivity activity = null;
	
	private LinearLayout adContainer = null;
	
	AdView bannerAd = null;
	InterstitialAd interstitialAd;
	
	private h_2 appBrainAd = null;
	
	/**
	 * 120 * 4 * 1000 = 480000 ms, so an interstitial shows at most once every eight minutes.
	 */
	private int interstitialIntervalMs = 120 * 4 * 1000;

	
	private long lastInterstitialTime = 0;
	
	private void setupBanner() {
		bannerAd = new AdView(activity);
		bannerAd.setId(9999);
		bannerAd.setAdUnitId(AppConfig.adUnitIdBanner);
		bannerAd.setAdSize(AdSize.g);
		bannerAd.setVisibility(View.GONE);
		
		// The banner is shown once it has loaded
		bannerAd.setAdListener(new BannerAdListener(this));
		
		adContainer.addView(bannerAd);
		
		AdRequest adRequest = new AdRequest.Builder().a();
		bannerAd.loadAd(adRequest);
	}
	
	public abstract void pauseFragment();
	
	public abstract void stopFragment();

	protected void showInterstitial() {
	
		Log.w(AppConfig.sdkTag, "ShowInterstitial");
		
		// lastInterstitialTime starts at 0, so the first call that passes the ad checks also
		// passes the interval check.
		if (AppConfig.showAds && interstitialAd != null && interstitialAd.a()) {
			if(System.currentTimeMillis() - lastInterstitialTime >= interstitialIntervalMs) {
				lastInterstitialTime = System.currentTimeMillis();
				interstitialAd.b();
			}
		}
	}
	
	protected void setupAds() {
		
		// Once adContainer is found this never runs again for the fragment; if the layout has no
		// adContainer the field stays null and a later call tries again.
		if(AppConfig.showAds && adContainer == null) {
			adContainer = (LinearLayout)rootView.findViewById(R.id.adContainer);
			
			if(adContainer != null) {
				setupBanner();
			}
		}
	}

	public void showAppBrainInterstitial() {
		if (AppConfig.showAds) {

			g_2.a().b(getActivity());
			Log.d("aaaa", "aaa onBackPressed appbrain");
		}
	}

	protected void loadInterstitial(String adUnitId, Boolean showOnLoad) {
		
		if (AppConfig.showAds) {

			interstitialAd = new InterstitialAd(getActivity());
			interstitialAd.setAdUnitId(adUnitId);

			interstitialAd.setAdListener(new InterstitialAdListener(this, showOnLoad));

			AdRequest adRequest = new AdRequest.Builder().a();
			interstitialAd.loadAd(adRequest);
		}
	}

	public abstract void resumeFragment();
	
	public abstract boolean handleBackPressed();
	
	public void removeAds() {
		Log.d(TAG, "Removing ads... removeAds()");
		
		
		// Each step checks for null, so removeAds can run before ads are set up, or twice in a
		// row.
		if(rootView != null) {
			View btnRemoveAds = rootView.findViewById(R.id.btnRemoveAds);
			
			if (btnRemoveAds != null) {
				btnRemoveAds.setVisibility(View.GONE);
			}
		}
		
		
		if(bannerAd != null) {
			bannerAd.b();
			bannerAd.setVisibility(View.GONE);
			
			if (adContainer != null) {
				adContainer.removeView(bannerAd);
			}
			
			
		}
		
		if(appBrainAd != null) {
			appBrainAd.setVisibility(View.GONE);
			
			if (adContainer != null) {
				adContainer.removeView(appBrainAd);
			}
		}
		
		if(adContainer != null) {
			adContainer.setVisibility(View.GONE);
		}		

		// With interstitialAd null, later showInterstitial calls show nothing.
		bannerAd = null;
		interstitialAd = null;
		appBrainAd = null;
	}
	
}
