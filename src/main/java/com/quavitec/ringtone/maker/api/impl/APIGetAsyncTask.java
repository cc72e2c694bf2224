/*
 * Runs a GET on the background thread for the task's prepared URL, using the stored credentials
 * and the default timeout. Other API failures are logged and recorded through setError, so
 * onPostExecute reports them to the delegate.
 */
package com.quavitec.ringtone.maker.api.impl;

import android.util.Log;

import com.quavitec.ringtone.maker.api.APICredentialsDelegate;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.api.APIException;
import com.quavitec.ringtone.maker.api.InvalidCrendentialsException;
import com.quavitec.ringtone.maker.api.JSONResponse;
import com.quavitec.ringtone.maker.api.RestClient;

import org.json.JSONObject;

public class APIGetAsyncTask<T extends JSONResponse> extends APIAsyncTask<T> {

	public APIGetAsyncTask(String user, String password, String url, APIDelegate<T> delegate, APICredentialsDelegate apiCredentialsDelegate, Class<T> target, Object... params) {
		super(user, password, url, delegate, apiCredentialsDelegate, target, params);
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {
		JSONObject result = null;
		try {
			result = RestClient.fetch(url, user, password, DEFAULT_REQUEST_TIMEOUT);
		} catch (InvalidCrendentialsException e) {
			// Invalid credentials only notify the credentials delegate, if one is set, leaving the
			// result null. The call happens off the UI thread.
			if(apiCredentialsDelegate != null){
				apiCredentialsDelegate.onInvalidCredentials();
			}
		}catch(APIException e){
			Log.e("MakeTonesAPI", e.getLocalizedMessage());
			setError(e);
		}
		return result;
	}
	
}
