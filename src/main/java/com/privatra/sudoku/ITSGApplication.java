/*
 * Keeps one analytics tracker for each TrackerId, made on first request and cached in a map for
 * the life of the app.
 */
package com.privatra.sudoku;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Used for Google Analytics tracking.
 * 
 */
public class ITSGApplication extends Application {
	
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

	/**
	 * Gets the {@link Tracker} of the given kind for this {@link Application}.
	 * @return tracker
	 */
	synchronized Tracker getTracker (TrackerId trackerId) {
	    // Because the method is synchronized, two threads cannot both create a tracker for the
	    // same id.
	    if (!trackers.containsKey (trackerId))
	    {
	        GoogleAnalytics analytics = GoogleAnalytics.getInstance (this);
	        Tracker t = null;
	        
	        if (trackerId == TrackerId.APP_TRACKER) {
	            t = analytics.newTracker ("UA-00000000-0");
	        } else if (trackerId == TrackerId.GLOBAL_TRACKER) {
	            t = analytics.newTracker (R.xml.global_tracker);
	        } else {
	            // Any id other than APP_TRACKER and GLOBAL_TRACKER, null included, gets the
	            // ecommerce tracker.
	            t = analytics.newTracker (R.xml.ecommerce_tracker);
	        }
	        
	        trackers.put (trackerId, t);
	    }
	    return trackers.get (trackerId);
	 }	
}
