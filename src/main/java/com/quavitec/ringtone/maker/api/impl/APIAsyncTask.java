/*
 * Base class for background REST calls that turn a JSON reply into a typed response object and
 * hand it to a delegate on the UI thread. The constructor builds the final URL once. A subclass's
 * doInBackground produces the JSON result and may record an exception through setError.
 * onPostExecute then either reports that exception or creates the target class, loads it from the
 * JSON and passes it to onResults.
 */
package com.quavitec.ringtone.maker.api.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.quavitec.ringtone.maker.api.APICredentialsDelegate;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.api.JSONResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class APIAsyncTask<T extends JSONResponse> extends AsyncTask<String, Integer, JSONObject>{

	public static final int DEFAULT_REQUEST_TIMEOUT = 10000;
	
	private Exception exception;
	protected String user;
	protected String password;
	protected String url;
	private APIDelegate<T> delegate;
	protected APICredentialsDelegate apiCredentialsDelegate;
	private Class<T> target;
	
	public APIAsyncTask(String user, String password, String url, APIDelegate<T> delegate, APICredentialsDelegate apiCredentialsDelegate, Class<T> target, Object... params) {
		super();
		this.user = user;
        this.password = password;
        // The URL is a format pattern: each param is URL-encoded as a string and substituted in
        // order, so "a b" becomes "a+b".
        this.url = String.format(url, encode(params));
        this.delegate = delegate;
        this.apiCredentialsDelegate = apiCredentialsDelegate;
        this.target = target;
	}
	
	private Object[] encode(Object[] params){
		for(int i=0; i<params.length; i++){
			try{
				// Replaces the array element in place with its encoded string; a null element
				// throws on toString, is logged and stays null.
				params[i] = URLEncoder.encode(params[i].toString(), "UTF-8");
			}catch (UnsupportedEncodingException e) {
				Log.e(getClass().getName(), e.getLocalizedMessage() + " ");
			}catch (NullPointerException e) {
				Log.e(getClass().getName(), e.getLocalizedMessage() + " ");
			}
		}
		
		return params;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// A stored exception takes precedence over any result. With no exception and a null
		// result, as after invalid credentials, neither delegate method is called.
		if(exception == null){
			if(result != null){
				try {
					// target needs an accessible no-argument constructor; any failure while
					// building or delivering the response is rethrown unchecked.
					T responseObject = target.newInstance();
					responseObject.fromJSON(result);
					delegate.onResults(responseObject);
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}
		}else{
			delegate.onError(exception);
		}
	}
	
	/**
	 * Simple helper method to execute the task 
	 */
	public void execute(){
		super.execute();
	}
	
	/**
	 * Written from the background thread and read later in onPostExecute on the UI thread.
	 */
	protected synchronized void setError(Exception e){
		exception = e;
	}
}
