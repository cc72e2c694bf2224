/*
 * fromJSON appends a Song for each object in the songs array, keeping the server's order, and
 * SongListAdapter shows the list as it stands.
 */
package com.quavitec.ringtone.maker.model;

import com.quavitec.ringtone.maker.api.JSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The songs of a song query or of the top 25.
 */
public class SongList implements JSONResponse {

	private List<Song> songs = new ArrayList<Song>();

	public void fromJSON(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("songs");
		// A missing songs array gives an empty list, and an element that isn't an object throws
		// JSONException.
		for (int i = 0; array != null && i < array.length(); i++) {
			Song song = new Song();
			song.fromJSON(array.getJSONObject(i));
			songs.add(song);
		}
	}

	public List<Song> getSongs() {
		return songs;
	}
}
