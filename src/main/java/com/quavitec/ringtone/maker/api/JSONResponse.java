/*
 * SongList and PopularEditList fill each array element by calling fromJSON on a new Song or
 * PopularEdit.
 */
package com.quavitec.ringtone.maker.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API answer. Implementations need a public no-argument constructor: the task creates one and
 * fills it from the answer's JSON.
 */
public interface JSONResponse {

	public void fromJSON(JSONObject json) throws JSONException;
}
