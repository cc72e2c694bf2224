/*
 * fromJSON ignores the object, so any 200 answer that parses as a JSON object counts as success.
 */
package com.quavitec.ringtone.maker.model;

import com.quavitec.ringtone.maker.api.JSONResponse;

import org.json.JSONObject;

/**
 * The answer of a call whose content the app doesn't read: a session or a saved ringtone.
 */
public class EmptyResponse implements JSONResponse {

	public void fromJSON(JSONObject json) {
	}
}
