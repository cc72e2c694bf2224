/*
 * Asks the CoReg services for an offer's landing pages with a single GET and wraps the
 * landingPages object of the JSON answer. The query is built from the partner's non-null values
 * and joined to the service URI, and the answer is read only on HTTP 200. Every failure, from a
 * network error to a missing object, goes through fail, which logs it, tracks an error event and
 * yields null. The connection is always disconnected on the way out.
 */
package com.talrerio.apps.android.partnercoreg;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.talrerio.apps.android.util.SendMeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/***************************************************************************************************
 * CoRegHelper fetches the landing pages of a CoReg offer from the CoReg services
 **************************************************************************************************/
public class CoRegHelper implements Constants {

	/**
	 * Tag for logging
	 */
	private static final String TAG = "CoRegHelper";

	/**
	 * Connect and read timeout of the API request, in milliseconds
	 */
	private static final int TIMEOUT_MS = 10000;

	/**
	 * Asks the CoReg services for an offer's landing pages. Failures are logged and tracked as
	 * error events.
	 * 
	 * @param context
	 * @param cid Partner's CID
	 * @param token Partner's API token
	 * @param phoneNumber Mobile number of the device; left out when null
	 * @param apiUri The url of the CoReg services
	 * @param tracker Analytics tracker for error events
	 * @param sid Partner's sub ID; left out when null
	 * @param hp_cmp Source of the partner's sub ID; left out when null
	 * @return the landing pages; null if the request failed or the answer named none
	 */
	public static CoRegLandingPages getCoRegLandingPages(Context context, String cid,
			String token, String phoneNumber, URI apiUri, GoogleAnalyticsTracker tracker,
			String sid, String hp_cmp) {
		// Declared outside the try so the finally block can disconnect whatever was opened.
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			appendParam(query, CID, cid);
			appendParam(query, TOKEN, token);
			appendParam(query, PHONE_NUMBER, phoneNumber);
			appendParam(query, SID, sid);
			appendParam(query, HP_CMP, hp_cmp);
			String url = apiUri.toString();
			// A URI that already has a query gets the parameters after '&', and one without gets
			// '?'; if every value is null, the URI is used unchanged.
			if (query.length() > 0) {
				url += ((apiUri.getRawQuery() == null) ? "?" : "&") + query;
			}

			// A plain HttpURLConnection, so the JVM's proxy settings apply.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);

			// getResponseCode sends the request; connect and read timeouts surface as IOException
			// and are caught below.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return fail(tracker, "HTTP " + status);
			}
			// A body that is not a JSON object throws JSONException; optJSONObject gives null when
			// the key is missing or does not hold an object.
			JSONObject landingPages = new JSONObject(readBody(connection)).optJSONObject(
					"landingPages");
			if (landingPages == null) {
				return fail(tracker, "No landingPages");
			}
			return new CoRegLandingPages(landingPages);
		} catch (IOException e) {
			// The reason is the exception's simple class name, e.g. SocketTimeoutException when a
			// read runs past TIMEOUT_MS.
			return fail(tracker, e.getClass().getSimpleName());
		} catch (JSONException e) {
			return fail(tracker, "Invalid JSON");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Appends name=value, URL-encoded, to a query; a null value is left out
	 */
	private static void appendParam(StringBuilder query, String name, String value)
			throws IOException {
		if (value == null) {
			return;
		}
		// The separator goes only between pairs, so pairs a=1 and b=2 give a=1&b=2.
		if (query.length() > 0) {
			query.append('&');
		}
		// Both parts are encoded, so a value "a b&c" becomes "a+b%26c"; URLEncoder's
		// UnsupportedEncodingException is an IOException and reaches the caller's IOException
		// handler.
		query.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(value, "UTF-8"));
	}

	/**
	 * Reads the whole answer body as UTF-8 text
	 */
	private static String readBody(HttpURLConnection connection) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		try {
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int read;
			// Reads in 4096-char chunks until read returns -1 at the end of the stream; the
			// finally block closes the reader even when a read fails.
			while ((read = reader.read(buffer)) != -1) {
				body.append(buffer, 0, read);
			}
			return body.toString();
		} finally {
			reader.close();
		}
	}

	/**
	 * Logs and tracks a failed request
	 * 
	 * @return null, for the caller to return
	 */
	private static CoRegLandingPages fail(GoogleAnalyticsTracker tracker, String reason) {
		// The log line and the ERROR_EVENT label carry the same reason text.
		Log.e(TAG, "CoReg landing pages unavailable: " + reason);
		SendMeUtil.trackEvent(tracker, CATEGORY, ERROR_EVENT, reason);
		return null;
	}

}
