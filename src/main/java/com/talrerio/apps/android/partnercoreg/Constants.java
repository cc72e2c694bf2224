package com.talrerio.apps.android.partnercoreg;

/**
 * This extends the shared constants so CoRegManager sees both the API_URI_* bases and
 * API_URL_PATH. API_URL_PATH has no leading slash because it is appended straight onto a base that
 * already ends in "/".
 */
public interface Constants extends com.talrerio.apps.android.util.Constants {

	// //////////////////////////////////////////////////////////////////////////////////////////
	// CoReg Services
	// //////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * CoReg API url path
	 */
	String API_URL_PATH = "offers/coreg";

	/**
	 * URL for SendMe's completion of coreg process
	 */
	String COMPLETION_URL_SM = "http://www.google.com";

	/**
	 * URL for SendMe's redirection to partner CoReg completion page
	 */
	String COMPLETION_URL_TP = "m.partner-offers.example";

	/**
	 * URL parameter to redirect from SendMe back to partner app
	 */
	String REDIRECT_URL_TP = "so=1";

	/**
	 * URI for de-activation of a coreg offer
	 */
	String XCOREG_URL_SM = "xcoreg";

	/**
	 * Aggregator URI for canceling a coreg offer
	 */
	String CANCEL_URL = "http://www.cancel.com";

	/**
	 * Aggregator URI for continuing a coreg offer
	 */
	String CONTINUE_DO = "mobileapp/continue.do";

	/**
	 * Aggregator URI for continued submission of a coreg offer
	 */
	String CONTINUE_SUBMIT = "mobileapp/continueSubmit.do";

	/**
	 * Aggregator URI for confirming a coreg offer
	 */
	String CONFIRM_DO = "mobileapp/confirm.do";

	/**
	 * Aggregator URI for confirmed submission of a coreg offer
	 */
	String CONFIRM_SUBMIT = "mobileapp/confirmSubmit.do";

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Basic Define Constants
	// //////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * error string for logging
	 */
	String ERROR_EVENT = "error";

	/**
	 * Analytics category
	 */
	String CATEGORY = "Coreg";

}
