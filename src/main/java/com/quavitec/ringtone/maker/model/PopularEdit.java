package com.quavitec.ringtone.maker.model;

import com.quavitec.ringtone.maker.api.JSONResponse;

import org.json.JSONObject;

/**
 * One saved part of a song: its start and end in seconds and how many times it was saved.
 */
public class PopularEdit implements JSONResponse {

	private double start;
	private double end;
	private int count;

	/**
	 * Missing keys read as 0, so an edit without times has start 0 and length 0.
	 */
	public void fromJSON(JSONObject json) {
		start = json.optDouble("start", 0);
		end = json.optDouble("end", 0);
		count = json.optInt("count", 0);
	}

	public double getStart() {
		return start;
	}

	public double getLength() {
		// For example, start 30.5 and end 60 give a length of 29.5 seconds.
		return end - start;
	}

	public int getCount() {
		return count;
	}
}
