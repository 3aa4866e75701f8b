/*
 * Drives the main menu screen: it inflates the layout, plays a splash animation on the first view
 * of a new fragment instance, styles the level buttons, and routes every click through onClick by
 * view id to a handler. Level buttons call startGame, which puts a GameFragment carrying
 * difficulty, new-game and daily flags into the main container and adds it to the back stack. A
 * saved-game flag decides whether the continue menu or the level menu is shown. The menuVisible
 * flag tracks open overlays so Back can close them, and a one-time rate prompt appears on resume
 * once a game has been started.
 */
package com.privatra.sudoku;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.plus.PlusOneButton;

public class MainMenuFragment extends AdFragment implements View.OnClickListener {
	private AnimationDrawable logoAnimation;
	 
	/**
	 * Loaded from the ITSG_sk preferences in onCreateView and cleared for good by openRateApp; the
	 * rate prompt only appears while it is true.
	 */
	private boolean askToVoteAllowed = true;
	/**
	 * Per-instance guard so resumeFragment shows the rate prompt at most once for this fragment
	 * object.
	 */
	private boolean firstAskPending = true;
	/**
	 * Counted up by startGame; resumeFragment needs at least 1 before it asks for a rating.
	 */
	private int gamesStarted = 0;
	/**
	 * True while the leaderboard overlay or rate prompt is open; handleBackPressed uses it to
	 * consume Back.
	 */
	private boolean menuVisible = false;
	private boolean alphaLayerShown = false;
	private boolean leaderboardShown = false;
	
	/**
	 * Created only on the splash pass of onCreateView; later view creations for the same instance
	 * reuse it.
	 */
	private AnalyticsTracker tracker;
	private boolean animationsEnabled = true;
	
	
	/**
	 * Set by onCreate and cleared at the end of onCreateView, so only the first view of a new
	 * instance plays the splash. A view rebuilt when returning from the back stack skips it.
	 */
	private boolean showSplash = false;
	public MediaPlayer splashPlayer;
	
	
	/**
	 * The rate_me image must hold an AnimationDrawable, or the cast fails.
	 */
	private void startLogoAnimation() {
		ImageView rateMeImage = (ImageView)rootView.findViewById(R.id.rate_me);
		logoAnimation = (AnimationDrawable) rateMeImage.getDrawable();
		logoAnimation.start();
	}
	
	private Typeface menuTypeface;
	private void styleMenuButtons () {
		//find buttons for styling
		Button openButtonEasy = (Button)rootView.findViewById(R.id.openEasy);
		Button openButtonMedium = (Button)rootView.findViewById(R.id.openMedium);
		Button openButtonHard = (Button)rootView.findViewById(R.id.openHard);
		Button openButtonExtreme = (Button)rootView.findViewById(R.id.openExtreme);
		
		Button openDailyEasy = (Button)rootView.findViewById(R.id.openDailyEasy);
		Button openDailyMedium = (Button)rootView.findViewById(R.id.openDailyMedium);
		Button openDailyHard = (Button)rootView.findViewById(R.id.openDailyHard);
		Button openDailyExtreme = (Button)rootView.findViewById(R.id.openDailyExtreme);
		
		Button buttonContinue = (Button)rootView.findViewById(R.id.continueGame);
		Button buttonNewGame = (Button)rootView.findViewById(R.id.newGame);
		
		Button leaderboardEasy = (Button)rootView.findViewById(R.id.leaderboardEasy);
		Button leaderboardMedium = (Button)rootView.findViewById(R.id.leaderboardMedium);
		Button leaderboardHard = (Button)rootView.findViewById(R.id.leaderboardHard);
		Button leaderboardExtreme = (Button)rootView.findViewById(R.id.leaderboardExtreme);
		Button buttonRemoveAds = (Button)rootView.findViewById(R.id.btnRemoveAds);

		// The font is loaded from assets on each call. The layout must contain every button looked
		// up above, since each is used without a null check.
		menuTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/f3.TTF");
		
		
		
		leaderboardEasy.setTypeface(menuTypeface);
		leaderboardMedium.setTypeface(menuTypeface);
		leaderboardHard.setTypeface(menuTypeface);
		leaderboardExtreme.setTypeface(menuTypeface);
		buttonRemoveAds.setTypeface(menuTypeface);
		
		
		openButtonEasy.setTypeface(menuTypeface);
		openButtonMedium.setTypeface(menuTypeface);
		openButtonHard.setTypeface(menuTypeface);
		openButtonExtreme.setTypeface(menuTypeface);
		
		openDailyEasy.setTypeface(menuTypeface);
		openDailyMedium.setTypeface(menuTypeface);
		openDailyHard.setTypeface(menuTypeface);
		openDailyExtreme.setTypeface(menuTypeface);
		
		buttonContinue.setTypeface(menuTypeface);
		buttonNewGame.setTypeface(menuTypeface);
		
		String sEasy = getActivity().getString(R.string.easy);
		String sModerate = getActivity().getString(R.string.moderate);
		String sHard = getActivity().getString(R.string.hard);
		String sExtreme = getActivity().getString(R.string.extreme);
		String sDaily = getActivity().getString(R.string.daily);
		String sRandom = getActivity().getString(R.string.random);
		String removeAds = getActivity().getString(R.string.remove_ads);
		
		// Each level button gets two lines: the difficulty name, then the daily or random label in
		// smaller text below it.
		openDailyEasy.setText(Html.fromHtml(sEasy + "<br /><small>" + sDaily + "</small>"));
		openDailyMedium.setText(Html.fromHtml(sModerate + "<br /><small>" + sDaily + "</small>"));
		openDailyHard.setText(Html.fromHtml(sHard + "<br /><small>" + sDaily + "</small>"));
		openDailyExtreme.setText(Html.fromHtml(sExtreme + "<br /><small>" + sDaily + "</small>"));
		
		openButtonEasy.setText(Html.fromHtml(sEasy + "<br /><small>" + sRandom + "</small>"));
		openButtonMedium.setText(Html.fromHtml(sModerate + "<br /><small>" + sRandom + "</small>"));
		openButtonHard.setText(Html.fromHtml(sHard + "<br /><small>" + sRandom + "</small>"));
		openButtonExtreme.setText(Html.fromHtml(sExtreme + "<br /><small>" + sRandom + "</small>"));
		
		buttonRemoveAds.setText(Html.fromHtml(removeAds));
		
	}
	
	private void showAskToVote() {
		View askToVote = rootView.findViewById(R.id.askToVote);
		askToVote.setVisibility(View.VISIBLE);
		tracker.sendEvent("Vote", "Ask To Vote", "Show Vote Screen", 0L);
	}
	
	/**
	 * Reads isAGameInProgress from the sudokuITSGUserGrid preferences, defaulting to false. With a
	 * saved game the continue menu replaces the level menu; otherwise the level menu is shown
	 * through the untracked newGame overload.
	 */
	private boolean updateContinueButton() {
		SharedPreferences settingsStorage = getActivity().getSharedPreferences(
				"sudokuITSGUserGrid", Context.MODE_PRIVATE);
		boolean isAGameInProgress = settingsStorage.getBoolean("isAGameInProgress", false);
		if (isAGameInProgress) {
			rootView.findViewById(R.id.continueMenu).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.levelMenuOpt).setVisibility(View.GONE);
		} else {
			newGame();
		}
		return isAGameInProgress;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		activity = (MainActivity) getActivity();
		activity.setCurrentFragment(this);
		activity.setCurrentFragmentView(rootView);
		activity.setPlusOneButton((PlusOneButton) rootView.findViewById(R.id.plus_one_button));
		

		
		// Only the splash pass sets up the tracker and applies AppConfig.playSounds to the
		// buttons. Otherwise the splash layout is made invisible but still takes up its space.
		if (showSplash) {
			tracker = new AnalyticsTracker("Initial Menu", getActivity());
			setButtonSounds(AppConfig.playSounds);
			startSplash();
		} else {
			LinearLayout splashLayout = (LinearLayout)rootView.findViewById(R.id.splashLogo);
			splashLayout.setVisibility(View.INVISIBLE);
		}
		startLogoAnimation();
		updateContinueButton(); 
		
		
		SharedPreferences settingsStorage = getActivity().getSharedPreferences("ITSG_sk", Context.MODE_PRIVATE);
		askToVoteAllowed  = settingsStorage.getBoolean("askToVote", true);
		
		styleMenuButtons();

		setClickListeners(rootView);
		showSplash = false;
		
		loadInterstitial(AppConfig.adUnitIdInterstitial, true);

		activity.updateUIAfterConnection();
		
		// Follows the current value of AppConfig.showAds, so the button is GONE while ads are
		// turned off.
		rootView.findViewById(R.id.btnRemoveAds).setVisibility(AppConfig.showAds
				?View.VISIBLE:View.GONE);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSplash = true;
	}
	
	/**
	 * The splash stays opaque for 5500 ms, then fades to transparent over 1000 ms, finishing at
	 * 6500 ms; fillAfter keeps it transparent instead of snapping back. The MediaPlayer is created
	 * and set not to loop but is not started in this method, and the listener receives this
	 * fragment.
	 */
	public void startSplash() {
		ImageView splashImage = (ImageView)rootView.findViewById(R.id.animatedLogo);
		logoAnimation = (AnimationDrawable) splashImage.getDrawable();
		logoAnimation.start();
		LinearLayout splashLayout = (LinearLayout)rootView.findViewById(R.id.splashLogo);
		
		
		AlphaAnimation dimSplashAnimation = new AlphaAnimation(1f, 0f);
		dimSplashAnimation.setFillAfter(true);
		dimSplashAnimation.setStartOffset(5500);
		dimSplashAnimation.setDuration(1000);
		
		splashPlayer = MediaPlayer.create(getActivity(), R.raw.splash);
		splashPlayer.setLooping(false);
		dimSplashAnimation.setAnimationListener(new SplashAnimationListener(this));
		splashLayout.startAnimation(dimSplashAnimation);
	}
	
	void purchaseRemoveAds(View view) {
		activity.purchaseRemoveAds();
	}
	 
	/**
	 * Returns true, consuming Back, only when an overlay was open; otherwise false lets the caller
	 * handle Back.
	 */
	@Override
	public boolean handleBackPressed() {
		boolean handled = false;
		if (menuVisible) {
			hideMenus();
			handled = true;
		} 
		return handled;
	}
	
	
	@Override
	public void pauseFragment() {
		// Saves the settings flags whenever the fragment pauses.
		AppConfig.saveSettings(activity);
	}
	
	@Override
	public void stopFragment() {
		splashPlayer.stop();
	}
	 
	@Override
	public void resumeFragment() { 
		updateContinueButton();
		// All three conditions must hold: the user has not gone through openRateApp, this instance
		// has not asked yet, and at least one game was started. Setting menuVisible lets Back
		// dismiss the prompt.
		if (askToVoteAllowed && firstAskPending && gamesStarted >= 1) {
			firstAskPending = false;
			menuVisible = true;
			showAskToVote();
		}
	}
	
	/**
	 * Some ids may be absent from the current layout, so a null lookup is caught and skipped
	 * rather than stopping the loop.
	 */
	private void setButtonSounds(boolean shouldPlaySounds) {
		int buttons[] = {
				//menu buttons
				R.id.continueGame, R.id.newGame, R.id.alphaLayer
				//daily levels
				,R.id.openDailyEasy, R.id.openDailyMedium, R.id.openDailyHard, R.id.openDailyExtreme
				//levels
				,R.id.openEasy, R.id.openMedium, R.id.openHard, R.id.openExtreme
				//bottom menu
				,R.id.plus_one_button,
				R.id.openMoreGames, R.id.openAchievements,
				R.id.openLeaderboard, R.id.rate_me
				//vote screen
				,R.id.askToVote, R.id.vote_no, R.id.vote_yes
				
				//leaderboard screen
				,R.id.leaderboardEasy, R.id.leaderboardMedium, R.id.leaderboardHard, R.id.leaderboardExtreme };
		for (int i = 0; i < buttons.length; i++) { 
			try {
				rootView.findViewById(buttons[i]).setSoundEffectsEnabled(shouldPlaySounds);
			} catch (NullPointerException e) {
				//do nothing if button is not found in the current screen
			}
		}
	}
	
	private void setClickListeners(View rootView) {
		int buttons[] = { R.id.btnSignIn, R.id.btnSignOut, 
				R.id.continueGame, R.id.newGame,
				R.id.openDailyEasy, R.id.openDailyMedium, R.id.openDailyHard, R.id.openDailyExtreme,
				R.id.openEasy, R.id.openMedium, R.id.openHard, R.id.openExtreme,
				R.id.openMoreGames, R.id.openAchievements,
				R.id.openLeaderboard, R.id.rate_me, 
				R.id.leaderboardEasy, R.id.leaderboardMedium, R.id.leaderboardHard, R.id.leaderboardExtreme,
				R.id.gameContainer, R.id.alphaLayer,
				R.id.close_ask_to_vote, R.id.vote_no, R.id.vote_yes
				,R.id.btnRemoveAds
				};
		// Unlike setButtonSounds there is no null catch here, so every listed id must exist in the
		// inflated layout.
		for (int i = 0; i < buttons.length; i++) { 
			rootView.findViewById(buttons[i])
					.setOnClickListener(this);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Taps on the dim alphaLayer or the game container both close overlays. vote_no and
		// close_ask_to_vote only hide the prompt, while vote_yes goes through openRateApp, which
		// also stops future prompts.
		switch (v.getId()) {
		case R.id.openDailyEasy:
			openDailyEasyGame(v);
			break;
		case R.id.openDailyMedium:
			openDailyMediumGame(v);
			break;
		case R.id.openDailyHard:
			openDailyHardGame(v);
			break;
		case R.id.openDailyExtreme:
			openDailyExtremeGame(v);
			break;
		case R.id.openEasy:
			openEasyGame(v);
			break;
		case R.id.openMedium:
			openMediumGame(v);
			break;
		case R.id.openHard:
			openHardGame(v);
			break;
		case R.id.openExtreme:
			openExtremeGame(v);
			break;
		case R.id.openMoreGames:
			openMoreGames(v);
			break;
		case R.id.openAchievements:
			openAchievements(v);
			break;
		case R.id.openLeaderboard:
			openLeaderboard(v);
			break;
		case R.id.rate_me:
			openRateApp(v);
			break;
		case R.id.leaderboardEasy:
			openLeaderboardEasy(v);
			break;
		case R.id.leaderboardMedium:
			openLeaderboardMedium(v);
			break;
		case R.id.leaderboardHard:
			openLeaderboardHard(v);
			break;
		case R.id.leaderboardExtreme:
			openLeaderboardExtreme(v);
			break;
		case R.id.alphaLayer:
			hideMenus(v);
			break;
		case R.id.gameContainer:
			hideMenus(v);
			break;
		case R.id.continueGame:
			continueGame(v);
			break;
		case R.id.newGame:
			newGame(v);
			break;
		case R.id.close_ask_to_vote:
			closeAskToVote(v);
			break;
		case R.id.btnRemoveAds:
			purchaseRemoveAds(v);
			break;
		case R.id.vote_no:
			closeAskToVote(v);
			break;
		case R.id.vote_yes:
			openRateApp(v);
			break;
		case R.id.btnSignIn:
			activity.connectGoogleApi(v);
			break;
		case R.id.btnSignOut:
			activity.disconnectGoogleApi(v);
			break;
		}
	}
	
	public void closeAskToVote(View view) {
		closeAskToVote();
	}
	
	/**
	 * Hides the prompt without touching askToVoteAllowed, so declining here leaves a later
	 * fragment instance free to ask again.
	 */
	public void closeAskToVote() {
		menuVisible = false;
		View askToVote = rootView.findViewById(R.id.askToVote);
		askToVote.setVisibility(View.GONE);
	}

	public void hideMenus(View view) {
		hideMenus();
	}
	
	/**
	 * Resets menuVisible and hides the rate prompt, the dim layer and the leaderboard menu
	 * together, whichever of them is open.
	 */
	public void hideMenus() {
		menuVisible = false;
		closeAskToVote();
		View overlay = rootView.findViewById(R.id.alphaLayer);
		overlay.setVisibility(View.GONE);
		overlay = rootView.findViewById(R.id.leaderboardMenu);
		overlay.setVisibility(View.GONE);
	}
	
	/**
	 * The isANewGame argument is true from every level button and false only from continueGame,
	 * whose difficulty is empty. The transaction goes on the back stack so Back returns to this
	 * menu; gamesStarted feeds the vote prompt in resumeFragment.
	 */
	private void startGame(String difficulty, boolean isANewGame, boolean isDailyPuzzle) {
		FragmentManager fm = activity.getSupportFragmentManager();
		gamesStarted ++;
		Bundle arguments = new Bundle();
		arguments.putString("difficulty", difficulty);
		arguments.putBoolean("isANewGame", isANewGame);
		arguments.putBoolean("isDailyPuzzle", isDailyPuzzle);
		
		GameFragment fragment = new GameFragment();
		fragment.setArguments(arguments);
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes this menu from main_container, and addToBackStack lets Back bring it
		// back. Returning recreates its view through onCreateView, this time without the splash.
		ft.replace(R.id.main_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	public void openDailyEasyGame(View view) {
		startGame("easy", true, true);
	}
	
	public void openDailyMediumGame(View view) {
		startGame("medium", true, true);
	}
	
	public void openDailyHardGame(View view) {
		startGame("hard", true, true);
	}
	
	public void openDailyExtremeGame(View view) {
		startGame("extreme", true, true);
	}
	
	public void openEasyGame(View view) {
		startGame("easy", true, false);
	}
	
	public void openMediumGame(View view) {
		startGame("medium", true, false);
	}
	
	
	public void openHardGame(View view) {
		startGame("hard", true, false);
	}
	
	public void openExtremeGame(View view) {
		startGame("extreme", true, false);
	}
	/**
	 * Shows the leaderboard choices over a dim layer; menuVisible lets Back or a tap on the layer
	 * close them.
	 */
	public void openLeaderboard(View view) {
		menuVisible = true;
		View alphaLayer = rootView.findViewById(R.id.alphaLayer);
		alphaLayer.setVisibility(View.VISIBLE);
		View menu = rootView.findViewById(R.id.leaderboardMenu);
		menu.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Open the store page listing the publisher's games
	 * @param view Calling view
	 */
	public void openMoreGames(View view) {
		// getDeveloperUrl fills the store URL cache on first use; the link opens in a new task
		// with clear-top set.
		Intent i =  new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getDeveloperUrl(getActivity())));
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	getActivity().startActivity(i);
	}
	
	/**
	 * Order matters: the prompt closes and askToVote is committed as false before the store opens,
	 * so the prompt never returns even if the user leaves the app here. The thanks layout is shown
	 * as a screen-filling long toast after the store activity is launched.
	 */
	public void openRateApp(View view) {
		closeAskToVote();
		askToVoteAllowed = false;
		SharedPreferences settingsStorage = getActivity().getSharedPreferences("ITSG_sk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingsStorage.edit();
		editor.putBoolean("askToVote", false);
		editor.commit();
		

		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		// Inflating with a non-null parent attaches thanks_screen and returns that parent. If
		// toast_layout_root is not found, the parent is null and the inflated layout itself is
		// returned.
		View layout = inflater.inflate(R.layout.thanks_screen,
		                               (ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.FILL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		
		openMarketPage();
		
		toast.show();
	}
	
	private void openMarketPage() {
		Intent i =  new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getMarketUrl(getActivity())));
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	getActivity().startActivity(i);
	}
	
	/**
	 * Passes the game helper's client and the easy leaderboard id to
	 * com.google.android.gms.games.c.j.a, then launches the returned intent from the activity with
	 * request code 2. The three methods below differ only in the id string.
	 */
	public void openLeaderboardEasy(View view) {
		final Intent intent = com.google.android.gms.games.c.j.a(activity.getGameHelper().getClient(),
				getActivity().getString(R.string.leaderboard_top_players__easy));
		getActivity().startActivityForResult(intent, 2);
	}
	
	public void openLeaderboardMedium(View view) {
		final Intent intent = com.google.android.gms.games.c.j.a(activity.getGameHelper().getClient(),
				getActivity().getString(R.string.leaderboard_top_players__moderate));
		getActivity().startActivityForResult(intent, 2);
	}
	
	public void openLeaderboardHard(View view) {
		final Intent intent = com.google.android.gms.games.c.j.a(activity.getGameHelper().getClient(),
				getActivity().getString(R.string.leaderboard_top_players__hard));
		getActivity().startActivityForResult(intent, 2);
	}
	
	public void openLeaderboardExtreme(View view) {
		final Intent intent = com.google.android.gms.games.c.j.a(activity.getGameHelper().getClient(),
				getActivity().getString(R.string.leaderboard_top_players__extreme));
		getActivity().startActivityForResult(intent, 2);
	}
	
	/**
	 * Show the new game menu
	 * @param view
	 */
	public void newGame(View view) {
		// Logs the tap, then shows the level menu. The private overload is used without logging
		// when no saved game exists.
		tracker.sendEvent("Continue Game", "New Game", "", 0L);
		newGame();
	}
	
	/**
	 * Display the new game menu
	 */
	private void newGame() {
		rootView.findViewById(R.id.continueMenu).setVisibility(View.GONE);
		rootView.findViewById(R.id.levelMenuOpt).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resume a stored game	
	 * @param view
	 */
	public void continueGame(View view) {
		tracker.sendEvent("Continue Game", "Continue", "", 0L);
		startGame("", false, false);
	}
	
	public void openAchievements(View view) {
		 // Called on the fragment rather than the activity, so the result for request code 1 comes
		 // back through this fragment's onActivityResult.
		 startActivityForResult(com.google.android.gms.games.c.g
				 .a(activity.getGameHelper().getClient()), 1);
	}
}
