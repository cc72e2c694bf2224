/*
 * A plain stand-in for the Google Analytics SDK's tracker. It is not a rebuild of the SDK: it
 * keeps no session and sends nothing, it only logs the events it is handed.
 */
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.d(TAG, "trackEvent: " + category + " / " + action + " / " + label + " / " + value);
	}

}
