/*
 * Ad listener that runs the base handling for a() and then makes the fragment's banner visible.
 */
package com.privatra.sudoku;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
	
	final AdFragment adFragment;
	
	BannerAdListener(AdFragment adFragment) {
		this.adFragment = adFragment;
	}

	@Override
	public void a() {
		super.a();
		
		adFragment.bannerAd.setVisibility(View.VISIBLE);
	}
}
