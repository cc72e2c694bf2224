/*
 * Static helpers with no shared state. One reads the device's line number and gives null for any
 * absence or refusal. One forwards events to an analytics tracker only when a tracker is given.
 * One pulls the lpset parameter out of a URL's query.
 */
package com.talrerio.apps.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/***************************************************************************************************
 * SendMeUtil holds small helpers shared by the SendMe partner components: reading the device's
 * phone number, tracking analytics events and reading values out of landing page URLs
 **************************************************************************************************/
public class SendMeUtil {

	/**
	 * Query parameter of a continue URL that names its landing page set
	 */
	private static final String LP_SET_PARAM = "lpset";

	/**
	 * Reads the line number of the device
	 * 
	 * @param context
	 * @return the phone number; null if the device does not report one or if the application may
	 *         not read it
	 */
	public static String getDevicePhoneNumber(Context context) {
		if (context == null) {
			return null;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null service gives null rather than a NullPointerException on the next call.
			if (tm == null) {
				return null;
			}
			String number = tm.getLine1Number();
			// Devices without a SIM, or carriers that do not fill the field in, give an empty
			// string.
			return ((number == null) || (number.length() == 0)) ? null : number;
		} catch (SecurityException e) {
			// READ_PHONE_STATE (or READ_PHONE_NUMBERS) was not granted.
			return null;
		}
	}

	/**
	 * Hands an event to the analytics tracker, with a value of 0
	 * 
	 * @param tracker the tracker to use; nothing is tracked when null
	 * @param category
	 * @param action
	 * @param label
	 */
	public static void trackEvent(GoogleAnalyticsTracker tracker, String category, String action,
			String label) {
		if (tracker != null) {
			// Every event is sent with value 0.
			tracker.trackEvent(category, action, label, 0);
		}
	}

	/**
	 * Reads the landing page set named by a continue URL
	 * 
	 * @param url the continue URL
	 * @return the decoded value of the URL's lpset query parameter; null if the URL has none or
	 *         cannot be parsed
	 */
	public static String getLPSetFromUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			// The raw query keeps its percent escapes, so pairs are split on '&' and '=' before
			// decoding, and an escaped '&' inside a value does not split it.
			String query = new URI(url).getRawQuery();
			if (query == null) {
				return null;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				// A pair without '=' is a name with no value, so a bare "lpset" gives "" rather
				// than null.
				String name = (eq < 0) ? pair : pair.substring(0, eq);
				// The first pair named lpset wins; URLDecoder also turns '+' into a space, so
				// "?lpset=a+b&x=1" gives "a b".
				if (LP_SET_PARAM.equals(URLDecoder.decode(name, "UTF-8"))) {
					return (eq < 0) ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
		} catch (URISyntaxException e) {
			// Malformed URL: no landing page set.
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
		} catch (IllegalArgumentException e) {
			// Malformed percent escape in the query.
		}
		// Reached when no pair is named lpset or when parsing fails.
		return null;
	}

}
