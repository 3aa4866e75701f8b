package com.privatra.sudoku;

import android.view.View;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
	
	final MainMenuFragment mainMenuFragment;
	
	SplashAnimationListener(MainMenuFragment mainMenuFragment) {
		this.mainMenuFragment = mainMenuFragment;
	}

	/**
	 * The splash sound plays as the splash starts, when sounds are on.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (AppConfig.playSounds) {
			mainMenuFragment.splashPlayer.start();
		}
	}

	/**
	 * Once faded out, the splash is cleared.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		mainMenuFragment.rootView.findViewById(R.id.splashLogo).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
