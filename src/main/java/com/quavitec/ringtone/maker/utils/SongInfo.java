package com.quavitec.ringtone.maker.utils;

import java.io.Serializable;

/**
 * The song picked for editing, passed between activities as the SONG_INFO_PARAM extra.
 */
public class SongInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private String title;
	private String artist;
	private long albumId;

	public SongInfo(String path, String title, String artist, long albumId) {
		this.path = path;
		this.title = title;
		this.artist = artist;
		this.albumId = albumId;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public long getAlbumId() {
		return albumId;
	}
}
