/*
 * Interstitial listener that shows the ad on load when asked to, and requests a new interstitial
 * after a failed load or after c() fires.
 */
package com.privatra.sudoku;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdListener extends AdListener {
	
	final AdFragment adFragment;
	final Boolean showOnLoad;
	
	InterstitialAdListener(AdFragment adFragment, Boolean showOnLoad) {
		this.adFragment = adFragment;
		this.showOnLoad = showOnLoad;
	}

	@Override
	public void a() {
		super.a();
		
		Log.w(AppConfig.sdkTag, "onAdLoaded");
		
		// showOnLoad is a Boolean, so a null value throws when unboxed.
		if (showOnLoad) {
			adFragment.showInterstitial();
		}
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		
		Log.w(AppConfig.sdkTag, "onAdFailedToLoad");
		
		AdRequest adRequest = new AdRequest.Builder().a();
		// Reloads straight away after each failure, with no delay.
		adFragment.interstitialAd.loadAd(adRequest);
	}

	
	@Override
	public void c() {
		super.c();
		
		Log.w(AppConfig.sdkTag, "onAdClosed");
		
		AdRequest adRequest = new AdRequest.Builder().a();
		adFragment.interstitialAd.loadAd(adRequest);
	}
	
}
