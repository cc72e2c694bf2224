package com.pontiflex.mobile.webview.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Plain stand-in for the Pontiflex app-leads ad SDK, which is not rebuilt here: its manager has no
 * registration data and shows no ad.
 */
public class AdManagerFactory {

	public static IAdManager createInstance(Application application) {
		final IAdConfig config = new IAdConfig() {
			public void setWithSingleOffer(boolean singleOffer) {
			}
		};
		return new IAdManager() {
			public IAdConfig getAdConfig() {
				return config;
			}

			public boolean hasValidRegistrationData() {
				return false;
			}

			public void showAd(IAdConfig adConfig) {
				Log.d("AdManagerFactory", "no ad in the stand-in");
			}
		};
	}
}
