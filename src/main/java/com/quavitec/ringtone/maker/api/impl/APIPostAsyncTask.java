/*
 * Sends the given body as JSON in a POST to the task's prepared URL, and otherwise follows the
 * same background flow as the GET task.
 */
package com.quavitec.ringtone.maker.api.impl;

import com.quavitec.ringtone.maker.api.APICredentialsDelegate;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.api.APIException;
import com.quavitec.ringtone.maker.api.InvalidCrendentialsException;
import com.quavitec.ringtone.maker.api.JSONResponse;
import com.quavitec.ringtone.maker.api.JSONSerializable;
import com.quavitec.ringtone.maker.api.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPostAsyncTask<T extends JSONResponse> extends APIAsyncTask<T> {

	private JSONSerializable body;
	
	public APIPostAsyncTask(String user, String password, String url, JSONSerializable body, APIDelegate<T> delegate, APICredentialsDelegate apiCredentialsDelegate, Class<T> target, Object... params) {
		super(user, password, url, delegate, apiCredentialsDelegate, target, params);
		this.body = body;
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {
		JSONObject result = null;
		try {
			// body.toJSON() runs here on the background thread. A JSONException is rethrown
			// unchecked rather than reported to the delegate.
			result = RestClient.post(url, user, password, body.toJSON(), DEFAULT_REQUEST_TIMEOUT);
		}catch (InvalidCrendentialsException e) {
			// Invalid credentials only notify the credentials delegate, leaving a null result that
			// onPostExecute ignores.
			if(apiCredentialsDelegate != null){
				apiCredentialsDelegate.onInvalidCredentials();
			}
		}catch (JSONException e) {
			throw new RuntimeException(e);
		}catch(APIException e){
			// Unlike the GET task, the API error is recorded without being logged.
			setError(e);
		}
		return result;
	}
	
}
