package com.pontiflex.mobile.webview.sdk;

/**
 * Plain stand-in for the Pontiflex app-leads ad SDK's ad settings (see AdManagerFactory).
 */
public interface IAdConfig {

	public void setWithSingleOffer(boolean singleOffer);
}
