/*
 * Pulls the continue URI out of the landingPages object of a CoReg answer and keeps it as the
 * offer's first page, or null when there is none.
 */
package com.talrerio.apps.android.partnercoreg;

import org.json.JSONObject;

/***************************************************************************************************
 * CoRegLandingPages holds the landing pages of a CoReg offer, as named by the landingPages object
 * of the CoReg API's answer
 **************************************************************************************************/
public class CoRegLandingPages {

	/**
	 * Key of the continue page in the landingPages object
	 */
	private static final String CONTINUE_KEY = "continue";

	/**
	 * URI of the first page of the offer
	 */
	private String continueURI;

	/**
	 * Class Constructor
	 * 
	 * @param landingPages the landingPages object of the API's answer
	 */
	public CoRegLandingPages(JSONObject landingPages) {
		// isNull covers both a missing key and an explicit JSON null.
		if ((landingPages != null) && !landingPages.isNull(CONTINUE_KEY)) {
			// optString turns a non-string value into text, so a number 5 becomes "5"; with a null
			// object, or a missing or null key, the field stays null.
			continueURI = landingPages.optString(CONTINUE_KEY);
		}
	}

	/**
	 * @return the URI of the first page of the offer; null if the answer named none
	 */
	public String getContinueURI() {
		return continueURI;
	}

}
