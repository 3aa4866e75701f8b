/*
 * Lists tracker slots; AnalyticsTracker requests only APP_TRACKER from the application.
 */
package com.privatra.sudoku;

public enum TrackerId {
	APP_TRACKER, 
	GLOBAL_TRACKER, 
	ECOMMERCE_TRACKER
}
