/*
 * Holds app-wide settings in static fields, saves three boolean flags to a private
 * SharedPreferences file, and builds store links for the app. loadSettings and saveSettings copy
 * the flags between the static fields and storage, and saveSettings reloads them right after
 * writing. Each URL getter first calls initStoreUrls. On first use it picks one of two template
 * sets from the installer package name, then caches the results in static fields for the rest of
 * the process.
 */
package com.privatra.sudoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.privatra.config.ConfigStore;

import java.util.Locale;

public class AppConfig {
	public static String adUnitIdInterstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String adUnitIdBanner = "YOUR_BANNER_AD_UNIT_ID";
	public static String adUnitIdRewarded = "YOUR_REWARDED_AD_UNIT_ID";
	/**
	 * Read from ConfigStore once, when the class is first loaded, under the key RemoveAds.
	 */
	public static String removeAdsSku = ConfigStore.getInstance().getValue("RemoveAds");

	/**
	 * Settings 
	 */
	public static String sdkTag = "ITSG_SDK2";

	public static boolean simpleValidation = true;
	public static boolean playSounds = true;
	public static boolean showAds = true;
	
	public static String settingsPrefsName = "ITSG_sdk2_settings"; 
	public static String playSoundsKey = "playSounds";
	public static String simpleValidationKey = "simpleValidation";
	public static String showAdsKey = "showAds";
	
	/**
	 * Zero until initStoreUrls runs, then 1 or 2 depending on which template set was chosen.
	 */
	private static int installStoreId = 0;
	public static String getHttpUrl(Context c) {
		initStoreUrls(c);
		Log.w("httpUrl", httpUrl);
		return httpUrl;
	}
	public static String getMarketUrl(Context c) {
		initStoreUrls(c);
		Log.w("marketUrl", marketUrl);
		return marketUrl;
	}
	public static String getDeveloperUrl(Context c) {
		initStoreUrls(c);
		Log.w("developerUrl", developerUrl);
		return developerUrl;
	}
	private static String installerName = "";
	private static String developerUrl="";
	private static String httpUrl="";
	private static String marketUrl="";
	private static int defaultStoreId = 1;
	private static String playPath = "play";
	private static String developerSearchUrl = "market://search?q=pub:Sample+Studio";
	private static String httpDetailsUrl = "https://market.android.com/details?id=[PACK]";
	private static String marketDetailsUrl = "market://details?id=[PACK]";
			
	private static int amazonStoreId = 2;
	private static String amazonInstaller = "amazon";
	private static String amazonMarketUrl = "amzn://apps/android?p=[PACK]&showAll=1";
	private static String amazonHttpUrl = "http://www.amazon.com/gp/mas/dl/android?p=[PACK]";
	private static String amazonDetailsUrl = "amzn://apps/android?p=[PACK]";
	
	/**
	 * A missing key falls back to true, so with nothing stored yet validation, sounds and ads are
	 * all on.
	 */
	public static void loadSettings(Context c) {
		SharedPreferences settingsStorage = c.getSharedPreferences(settingsPrefsName, Context.MODE_PRIVATE);
		simpleValidation = settingsStorage.getBoolean(simpleValidationKey, true);
		playSounds = settingsStorage.getBoolean(playSoundsKey, true);
		showAds = settingsStorage.getBoolean(showAdsKey, true);
	}
	
	/**
	 * Writes all three flags from the static fields. commit blocks until the write finishes, so
	 * the loadSettings call that follows reads back the values just stored.
	 */
	public static void saveSettings(Context c) {
		SharedPreferences settingsStorage = c.getSharedPreferences(settingsPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingsStorage.edit();
		 
		editor.putBoolean(simpleValidationKey, simpleValidation);
		editor.putBoolean(playSoundsKey, playSounds);
		editor.putBoolean(showAdsKey, showAds);
		

		// Commit to storage
		editor.commit();
		//refresh settings
		loadSettings(c);
	}
	
	
	// Picks the store URLs once, based on the installer package
	private static void initStoreUrls(Context c) {
		// Runs once. The initial empty literal marks the cache as unfilled; after the first pass
		// installerName holds the lowercased installer text, so later getter calls return the
		// cached URLs.
		if (installerName== "") {
			installerName = c.getPackageManager().getInstallerPackageName(c.getPackageName());
			// Concatenating with an empty string turns a null installer name into the text null,
			// so toLowerCase cannot throw and the default branch is taken.
			installerName = installerName + "";
			installerName = installerName.toLowerCase( Locale.US );
			// Any installer name containing amazonInstaller selects the alternate templates; every
			// other installer, including none, gets the default set.
			if (installerName.contains(amazonInstaller)) {
				developerUrl = amazonMarketUrl;
				httpUrl = amazonHttpUrl;
				marketUrl = amazonDetailsUrl;
				installStoreId = amazonStoreId;
			} else {
				developerUrl = developerSearchUrl;
				httpUrl = httpDetailsUrl;
				marketUrl = marketDetailsUrl;
				installStoreId = defaultStoreId;
			}
			// Each [PACK] placeholder becomes the app's package name. developerSearchUrl has no
			// placeholder, so in the default branch the developer link is left as is.
			developerUrl = developerUrl.replace("[PACK]", c.getPackageName());
			httpUrl = httpUrl.replace("[PACK]", c.getPackageName());
			marketUrl = marketUrl.replace("[PACK]", c.getPackageName());
			Log.w("developerUrl", developerUrl);
			Log.w("httpUrl", httpUrl);
			Log.w("marketUrl", marketUrl);
			Log.w("intStore", installStoreId+"");
		}
	}

}
