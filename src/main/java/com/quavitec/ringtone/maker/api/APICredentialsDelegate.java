/*
 * Services passes one that only logs the rejection.
 */
package com.quavitec.ringtone.maker.api;

/**
 * Told when the server rejects the API user and password. Called from the task's background
 * thread.
 */
public interface APICredentialsDelegate {

	public void onInvalidCredentials();
}
