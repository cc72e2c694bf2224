/*
 * The request-side counterpart of JSONResponse: it produces the kind of JSONObject that
 * RestClient.post sends.
 */
package com.quavitec.ringtone.maker.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request body that is sent to the API as JSON.
 */
public interface JSONSerializable {

	public JSONObject toJSON() throws JSONException;
}
