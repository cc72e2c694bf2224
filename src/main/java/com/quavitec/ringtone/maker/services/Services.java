/*
 * init must run before the getters, which return null until then. It creates the behaviour
 * provider by reflection first, because the API client takes the provider's trial parameter. It
 * then creates the API client with the app's credentials and the device's ANDROID_ID. Both objects
 * live in static fields that every activity shares.
 */
package com.quavitec.ringtone.maker.services;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;

import com.quavitec.ringtone.maker.api.APICredentialsDelegate;
import com.quavitec.ringtone.maker.api.MakeTonesAPI;
import com.quavitec.ringtone.maker.api.impl.AsyncMakeTonesAPI;
import com.quavitec.ringtone.maker.commons.version.BehaviorProvider;
import com.quavitec.ringtone.maker.shared.R;

/**
 * The app's shared services, set up once for the process by the application.
 */
public class Services {

	private static BehaviorProvider behaviorProvider;
	private static MakeTonesAPI makeTonesAPI;

	/**
	 * Makes the behaviour provider that R.string.defaultBehaviorProvider names and the API client.
	 */
	public static void init(Context context) {
		try {
			// The named class must have a public no-argument constructor and be a
			// BehaviorProvider; any failure, including the cast, stops start-up with
			// IllegalStateException.
			behaviorProvider = (BehaviorProvider) Class.forName(context.getString(R.string.defaultBehaviorProvider)).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("No behavior provider", e);
		}
		behaviorProvider.setContext(context);

		// Passed to the client as the device id.
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		makeTonesAPI = new AsyncMakeTonesAPI(context, context.getString(R.string.apiUser), context.getString(R.string.apiPassword),
				new APICredentialsDelegate() {
					public void onInvalidCredentials() {
						Log.e("Services", "The MakeTones API rejected the app's credentials");
					}
				}, udid, behaviorProvider.getTrialParameter());
	}

	public static BehaviorProvider getBehaviorProvider() {
		return behaviorProvider;
	}

	public static MakeTonesAPI getMakeTonesAPI() {
		return makeTonesAPI;
	}

	/**
	 * Whether MediaPlayer plays a byte range of a file, which every SDK the app runs on does.
	 */
	public static boolean getDeviceCanSeek() {
		return true;
	}

	/**
	 * Stand-in for the ad banner: the ad network is not rebuilt, so the banner stays empty.
	 */
	public static void callJustTapForTap(Activity activity, LinearLayout adLayout) {
	}
}
