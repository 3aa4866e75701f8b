/*
 * Preference change listener tied to the settings activity; it returns false for every change,
 * which tells Android not to store the new value.
 */
package com.privatra.rnk;

import android.preference.Preference;

class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	
	final ITSGLWPreferenceActivity settingsActivity;
	
	PreferenceChangeListener(ITSGLWPreferenceActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}
}
