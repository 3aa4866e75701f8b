/*
 * Settings screen for the live wallpaper, built from an XML preference resource, with a change
 * listener attached to its icon preference.
 */
package com.privatra.rnk;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.privatra.sudoku.R;

public class ITSGLWPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.itsg_wallpaper_prefs);
		findPreference("itsg_wallpaper_icon").setOnPreferenceChangeListener(new PreferenceChangeListener(this));
	}
}
