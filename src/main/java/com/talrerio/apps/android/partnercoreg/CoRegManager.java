package com.talrerio.apps.android.partnercoreg;

import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.webkit.URLUtil;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.talrerio.apps.android.util.SendMeAppMode;
import com.talrerio.apps.android.util.SendMeUtil;

import java.net.URI;
import java.net.URISyntaxException;

/***************************************************************************************************
 * CoRegManager is responsible for for setting up the context in which the CoReg landing page as an
 * offer will be displayed to the user
 **************************************************************************************************/
public class CoRegManager implements Constants {

	/**
	 * Tag for logging
	 */
	private static final String TAG = "CoRegManager";

	/**
	 * The url of the CoReg services.
	 */
	private URI apiUri;

	/**
	 * The data structure containing the landing pages for all screens of the coreg landing page
	 * offer
	 */
	private CoRegLandingPages coRegLandingPages;

	/**
	 * Mobile number of the device
	 */
	private String phoneNumber;

	/**
	 * Analytic Tracker
	 */
	private GoogleAnalyticsTracker tracker;

	/**
	 * SendMe CoReg CID
	 */
	private String cid;

	/**
	 * Analytics Id
	 */
	private String analyticsId;

	/**
	 * API Token
	 */
	private String token;

	/**
	 * Partner's application context used for creating the CoReg dialog
	 */
	private Context context;

	/**
	 * Program mode - PROD, QA, DEV
	 */
	private SendMeAppMode mode;

	/**
	 * Class Constructor. Configures prerequisite parameters then sets up landing page for the
	 * CoReg offer
	 * 
	 * @param context
	 * @param prodCID Partner's production CID
	 * @param prodToken Partner's production token
	 * @param devCID Partner's development CID
	 * @param devToken Partner's development token
	 * @param prodAnalyticsId Partner's production Google Analytics Id
	 * @param devAnalyticsId Partner's development Google Analytics Id
	 * @param mode DEV, QA, or PROD
	 * @param tracker Partner's default Google Analytics tracker instance
	 * @throws URISyntaxException
	 */
	public CoRegManager(Context context, String prodCID, String prodToken, String devCID,
			String devToken, String prodAnalyticsId, String devAnalyticsId, SendMeAppMode mode,
			GoogleAnalyticsTracker tracker, String sid, String hp_cmp) throws URISyntaxException {

		// These fields are set before the switch because the landing-page fetch below reads
		// context and tracker. A null mode makes the switch throw NullPointerException.
		setMode(mode);
		setTracker(tracker);
		setContext(context);
		setPhoneNumber(SendMeUtil.getDevicePhoneNumber(context));

		// DEV and QA both use the development CID, token and analytics id; only the base URI
		// differs. Any mode not listed falls to production.
		switch (mode) {
			case DEV:
				setAnalyticsId(devAnalyticsId);
				setApiUri(new URI(API_URI_DEV + API_URL_PATH));
				setCid(devCID);
				setToken(devToken);
				break;
			case QA:
				setAnalyticsId(devAnalyticsId);
				setApiUri(new URI(API_URI_QA + API_URL_PATH));
				setCid(devCID);
				setToken(devToken);
				break;
			case PROD:
				// Fall through
			default:
				setAnalyticsId(prodAnalyticsId);
				setApiUri(new URI(API_URI_PROD + API_URL_PATH));
				setCid(prodCID);
				setToken(prodToken);
				break;
		}

		// coRegLandingPages is still null at this point, so the check is always false here and the
		// fetch always runs once per construction.
		if (!isOfferAvailable()) {
			coRegLandingPages = CoRegHelper.getCoRegLandingPages(context, cid, token, phoneNumber,
					apiUri, tracker, sid, hp_cmp);
		}
	}

	/**
	 * Determines if a coreg offer is available based on whether coRegLandingPages has a valid URI
	 * 
	 * @return true if a coreg offer is available; false if not
	 */
	public boolean isOfferAvailable() {
		// An offer needs both fetched landing pages and a continue URI that URLUtil accepts as a
		// valid URL.
		return ((coRegLandingPages != null) && (URLUtil.isValidUrl(coRegLandingPages
				.getContinueURI())));
	}

	/**
	 * Displays the CoReg landing page dialog
	 * 
	 * @return true if dialog successfully generated; false otherwise
	 */
	public boolean displayOffer() {
		try {
			if (isOfferAvailable()) {
				CoRegDialog dialog = new CoRegDialog(context, coRegLandingPages, tracker,
						analyticsId);
				// The title feature has to be requested before show(), because Android rejects
				// window features once content is added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();

				SendMeUtil.getLPSetFromUrl(coRegLandingPages.getContinueURI());
				return true;
			}
			// When no offer is shown, only one cause is tracked, and a null page set is checked
			// first.
			if (coRegLandingPages == null) {
				SendMeUtil.trackEvent(tracker, "Exception", "Cause", "coRegLandingPages was null");
			} else if (!URLUtil.isValidUrl(coRegLandingPages.getContinueURI())) {
				SendMeUtil.trackEvent(tracker, "Exception", "Cause", "URI invalid");
			}
		} catch (Exception e) {
			// Any exception from building or showing the dialog is only logged at debug level, and
			// the method returns false.
			Log.d(TAG, e.toString());
		}
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Geters and seters
	// //////////////////////////////////////////////////////////////////////////////////////////

	public String getAnalyticsId() {
		return analyticsId;
	}

	public URI getApiUri() {
		return apiUri;
	}

	public String getCid() {
		return cid;
	}

	public CoRegLandingPages getCoRegLandingPages() {
		return coRegLandingPages;
	}

	public Context getContext() {
		return context;
	}

	public SendMeAppMode getMode() {
		return mode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getToken() {
		return token;
	}

	public GoogleAnalyticsTracker getTracker() {
		return tracker;
	}

	public void setAnalyticsId(String analyticsId) {
		this.analyticsId = analyticsId;
	}

	public void setApiUri(URI apiUri) {
		this.apiUri = apiUri;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCoRegLandingPages(CoRegLandingPages coRegLandingPages) {
		this.coRegLandingPages = coRegLandingPages;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setMode(SendMeAppMode mode) {
		this.mode = mode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTracker(GoogleAnalyticsTracker tracker) {
		this.tracker = tracker;
	}

}
