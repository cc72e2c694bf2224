package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Flurry analytics SDK, which is not rebuilt here: sessions are only logged.
 */
public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "start session " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "end session " + context.getClass().getSimpleName());
	}
}
