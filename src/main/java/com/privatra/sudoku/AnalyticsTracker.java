/*
 * Holds the application's APP_TRACKER tracker and forwards events built from category, action,
 * label and value to it.
 */
package com.privatra.sudoku;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.v;

public class AnalyticsTracker {
	private Activity activity;
	public v tracker;
	

	
	public AnalyticsTracker(String trackingId, Context context) {
		// The context must be an Activity whose application is an ITSGApplication, or these casts
		// throw ClassCastException.
		this.activity = ((Activity) context);
		
		tracker = ((ITSGApplication) activity.getApplication()).getTracker(TrackerId.APP_TRACKER);
		
		
		tracker.a(trackingId);
	}

	public void sendEvent(String category, String action, String label, long value) {
		// Build and send an event.
		tracker.a(new com.google.android.gms.analytics.p().a(category).b(action)
					   .c(label).a(value).a());
	}

	
	
}
