/*
 * Filled from one element of a SongList answer.
 */
package com.quavitec.ringtone.maker.model;

import com.quavitec.ringtone.maker.api.JSONResponse;

import org.json.JSONObject;

/**
 * A song the server knows. The query id is set when the song answers a song query.
 */
public class Song implements JSONResponse {

	private String id;
	private String queryId;
	private String title;
	private String artist;

	public void fromJSON(JSONObject json) {
		// With a null fallback, a missing key leaves its field null, so callers must allow null
		// ids, titles and artists.
		id = json.optString("id", null);
		queryId = json.optString("queryId", null);
		title = json.optString("title", null);
		artist = json.optString("artist", null);
	}

	public String getId() {
		return id;
	}

	public String getQueryId() {
		return queryId;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}
}
