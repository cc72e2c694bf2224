/*
 * fetch sends a GET and post sends a POST with a JSON body, and both go through request. request
 * adds basic auth and an Accept header, checks the status and parses the body as one JSON object.
 * The connection is disconnected whether the call returns or throws.
 */
package com.quavitec.ringtone.maker.api;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain HTTP with basic auth. Answers are read as a JSON object; a 401 throws
 * InvalidCrendentialsException and any other failure APIException.
 */
public class RestClient {

	public static JSONObject fetch(String url, String user, String password, int timeout) throws APIException {
		return request(url, user, password, null, timeout);
	}

	public static JSONObject post(String url, String user, String password, JSONObject body, int timeout) throws APIException {
		return request(url, user, password, body, timeout);
	}

	private static JSONObject request(String url, String user, String password, JSONObject body, int timeout) throws APIException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The same timeout, in milliseconds, bounds the connect and each read.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			String credentials = user + ":" + password;
			// NO_WRAP keeps the encoded value on one line; a wrapped value would put a line break
			// inside the header.
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			connection.setRequestProperty("Accept", "application/json");
			if (body != null) {
				connection.setDoOutput(true);
				// Only a body makes the request a POST; without one the connection keeps its
				// default GET.
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// 401 is checked first so it gets its own exception; every status other than 200
			// fails, even another 2xx.
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED)
				throw new InvalidCrendentialsException("Invalid credentials for " + url);
			if (status != HttpURLConnection.HTTP_OK)
				throw new APIException("HTTP " + status + " for " + url);
			// An empty body or a top-level array is not a JSON object, so it ends as APIException.
			return new JSONObject(read(connection.getInputStream()));
		} catch (IOException e) {
			throw new APIException("Request failed for " + url, e);
		} catch (JSONException e) {
			throw new APIException("Answer is not JSON for " + url, e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		// Decoding once at the end keeps a multibyte character intact when it is split across two
		// reads.
		return bytes.toString("UTF-8");
	}
}
