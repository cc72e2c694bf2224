package com.pontiflex.mobile.webview.sdk;

/**
 * Plain stand-in for the Pontiflex app-leads ad SDK's manager (see AdManagerFactory).
 */
public interface IAdManager {

	public IAdConfig getAdConfig();

	public boolean hasValidRegistrationData();

	public void showAd(IAdConfig adConfig);
}
