/*
 * Builds MP3 bytes in memory, writes them to a file for tests that need a real audio file, and
 * converts frame counts to seconds. write() creates the parent directories before storing what
 * bytes() returns. seconds() gives the duration that tests register with the media player for the
 * same frame count.
 */
package com.quavitec.ringtone.maker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds MP3 data for the tests: an optional ID3v2 tag, then MPEG1 Layer III frames at 128 kbps
 * and 44.1 kHz (417 bytes each, 1152 samples) with silent payloads.
 */
public class Mp3 {

	public static final int FRAME_LENGTH = 417;

	/**
	 * tagSize counts the tag body only, and zero or less writes no tag.
	 */
	public static byte[] bytes(int tagSize, int frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (tagSize > 0) {
			out.write('I');
			out.write('D');
			out.write('3');
			out.write(3);
			out.write(0);
			out.write(0);
			// The size is written as four 7-bit groups, highest first; for example, 200 becomes 0,
			// 0, 1, 72.
			for (int shift = 21; shift >= 0; shift -= 7)
				out.write((tagSize >> shift) & 0x7F);
			out.write(new byte[tagSize], 0, tagSize);
		}
		for (int i = 0; i < frames; i++) {
			byte[] frame = new byte[FRAME_LENGTH];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x90;
			// Byte 4 holds the low byte of the frame index, so neighbouring frames differ; the
			// value wraps every 256 frames.
			frame[4] = (byte) i;
			out.write(frame, 0, frame.length);
		}
		return out.toByteArray();
	}

	public static File write(File file, int tagSize, int frames) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes(tagSize, frames));
		out.close();
		return file;
	}

	/** Seconds of audio in the given number of frames. */
	public static double seconds(int frames) {
		// For example, 4000 frames give 4608000 / 44100 ≈ 104.49 s.
		return frames * 1152 / 44100.0;
	}
}
