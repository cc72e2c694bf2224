/*
 * fromJSON appends a PopularEdit for each object in the answer's edits array, keeping the server's
 * order.
 */
package com.quavitec.ringtone.maker.model;

import com.quavitec.ringtone.maker.api.JSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parts of a song that users saved most, each with how often it was saved.
 */
public class PopularEditList implements JSONResponse {

	private List<PopularEdit> edits = new ArrayList<PopularEdit>();

	public void fromJSON(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("edits");
		// A missing edits array leaves the list empty, and an element that isn't an object throws
		// JSONException.
		for (int i = 0; array != null && i < array.length(); i++) {
			PopularEdit edit = new PopularEdit();
			edit.fromJSON(array.getJSONObject(i));
			edits.add(edit);
		}
	}

	public List<PopularEdit> getEdits() {
		return edits;
	}
}
