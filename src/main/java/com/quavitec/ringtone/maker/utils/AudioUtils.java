/*
 * Converts a time to a frame index of an AudioFile, as ExportActivity does for both ends of the
 * cut, and loads an album's art from the media store. Both methods are static and keep no state.
 */
package com.quavitec.ringtone.maker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quavitec.ringtone.maker.utils.audio.AudioFile;

public class AudioUtils {

	/**
	 * Each album's art is addressed by appending its album id to this URI.
	 */
	private static final Uri ARTWORK_URI = Uri.parse("content://media/external/audio/albumart");

	/**
	 * The frame that contains the given time, e.g. 10 s of 44.1 kHz MPEG1 audio (1152 samples a
	 * frame) is frame 382.
	 */
	public static int secondsToFrames(AudioFile audioFile, double seconds) {
		// The cast truncates toward zero, so every time inside a frame maps to that frame.
		return (int) (seconds * audioFile.getSampleRate() / audioFile.getSamplesPerFrame());
	}

	/**
	 * The album's art from the media store scaled to width x height, or null when the album has
	 * none or it can't be decoded.
	 */
	public static Bitmap getArtworkQuick(Context context, long albumId, int width, int height) {
		Uri uri = ContentUris.withAppendedId(ARTWORK_URI, albumId);
		ParcelFileDescriptor fd = null;
		try {
			fd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (fd == null)
				return null;
			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
			if (bitmap == null)
				return null;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// createScaledBitmap can return the source itself when the size already matches, and
			// recycling it then would spoil the returned bitmap.
			if (scaled != bitmap)
				bitmap.recycle();
			return scaled;
		} catch (Exception e) {
			// FileNotFoundException when the album has no art, or a decoding failure
			return null;
		} catch (OutOfMemoryError e) {
			// An image too large to decode or scale counts as no art, so the caller gets null.
			return null;
		} finally {
			if (fd != null) {
				try {
					fd.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
