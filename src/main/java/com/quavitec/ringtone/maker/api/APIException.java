/*
 * RestClient passes the IOException or JSONException behind a failure as the cause, while status
 * failures carry no cause.
 */
package com.quavitec.ringtone.maker.api;

/**
 * A failed API request: no connection, an unexpected status or an answer that isn't JSON.
 */
public class APIException extends Exception {

	private static final long serialVersionUID = 1L;

	public APIException(String message) {
		super(message);
	}

	public APIException(String message, Throwable cause) {
		super(message, cause);
	}
}
