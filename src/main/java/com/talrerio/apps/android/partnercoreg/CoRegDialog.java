/*
 * Shows a CoReg offer in a WebView dialog, starting at the landing pages' continue URI, and
 * watches every link the page follows. A link to the cancel URL or a completion URL is tracked as
 * an analytics event and closes the dialog instead of loading. Every other link loads in place.
 * Showing the first page is tracked as well, so the events for one offer run Show, then Cancel or
 * Complete.
 */
package com.talrerio.apps.android.partnercoreg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.talrerio.apps.android.util.SendMeUtil;

/***************************************************************************************************
 * CoRegDialog shows the CoReg offer's landing pages in a WebView and closes itself when the user
 * cancels or completes the offer
 **************************************************************************************************/
public class CoRegDialog extends Dialog implements Constants {

	/**
	 * The landing pages of the offer
	 */
	private CoRegLandingPages landingPages;

	/**
	 * Analytic Tracker
	 */
	private GoogleAnalyticsTracker tracker;

	/**
	 * Class Constructor
	 * 
	 * @param context
	 * @param landingPages The landing pages of the offer
	 * @param tracker Partner's Google Analytics tracker instance
	 * @param analyticsId Partner's Google Analytics Id
	 */
	public CoRegDialog(Context context, CoRegLandingPages landingPages,
			GoogleAnalyticsTracker tracker, String analyticsId) {
		super(context);
		this.landingPages = landingPages;
		this.tracker = tracker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is installed before loadUrl, so links followed from the first page are
		// already watched.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null) {
					return false;
				}
				// Returning true keeps the WebView from loading the cancel or completion page once
				// the dialog is dismissed.
				if (url.startsWith(CANCEL_URL)) {
					SendMeUtil.trackEvent(tracker, CATEGORY, "Cancel", url);
					dismiss();
					return true;
				}
				// The SM completion URL must begin the link, while the TP one may appear anywhere
				// in it.
				if (url.startsWith(COMPLETION_URL_SM) || url.contains(COMPLETION_URL_TP)) {
					SendMeUtil.trackEvent(tracker, CATEGORY, "Complete", url);
					dismiss();
					return true;
				}
				// Every other page of the offer loads in the WebView itself.
				return false;
			}
		});
		setContentView(webView);

		String continueURI = landingPages.getContinueURI();
		SendMeUtil.trackEvent(tracker, CATEGORY, "Show", continueURI);
		webView.loadUrl(continueURI);
	}

}
