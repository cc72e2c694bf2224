/*
 * ExportActivity finishes in either method, while HomeActivity only logs its session answer.
 */
package com.quavitec.ringtone.maker.api;

/**
 * Receives the answer of an API call on the main thread: the parsed response, or the error that
 * stopped the call.
 */
public interface APIDelegate<T> {

	public void onResults(T result);

	public void onError(Throwable e);
}
