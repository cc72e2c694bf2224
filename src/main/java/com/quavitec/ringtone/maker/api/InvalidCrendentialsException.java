/*
 * It extends APIException, so a catch of APIException also takes it; catch it first to handle a
 * 401 separately.
 */
package com.quavitec.ringtone.maker.api;

/**
 * The server answered 401: the API user and password were rejected.
 */
public class InvalidCrendentialsException extends APIException {

	private static final long serialVersionUID = 1L;

	public InvalidCrendentialsException(String message) {
		super(message);
	}
}
