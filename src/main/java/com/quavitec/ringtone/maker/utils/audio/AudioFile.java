/*
 * create reads the file once, skipping a leading ID3v2 tag and walking the frame headers. It
 * records each frame's byte offset, the end of the last frame, and the first frame's sample rate
 * and samples per frame. Times map to frames through those two values, and writeFrames copies the
 * bytes between two recorded offsets into a new file. Nothing is decoded, so the copy keeps the
 * source's encoding, and nothing changes after create.
 */
package com.quavitec.ringtone.maker.utils.audio;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An MP3 file split into its MPEG Layer III frames, so that a range of frames can be played or
 * copied byte for byte without decoding.
 */
public class AudioFile {

	/** Notified while the frames are being read. */
	public interface ProgressListener {
		void reportProgress(double fractionComplete);
	}

	private static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[] RATES_V1 = { 44100, 48000, 32000 };
	private static final int[] RATES_V2 = { 22050, 24000, 16000 };
	private static final int[] RATES_V25 = { 11025, 12000, 8000 };

	private File file;
	/**
	 * Grows by doubling from 1024 entries, and only the first numFrames entries are valid.
	 */
	private int[] frameOffsets = new int[1024];
	private int numFrames;
	/**
	 * The offset just past the last whole frame, used as the end of a copy that runs to the last
	 * frame.
	 */
	private int endOffset;
	/**
	 * Taken from the first frame only; later frames are not checked against it.
	 */
	private int sampleRate;
	private int samplesPerFrame;

	/**
	 * Reads the frame layout of the MP3 file at path. listener may be null.
	 *
	 * @throws java.io.FileNotFoundException if the file can't be opened.
	 * @throws IOException if it holds no MPEG Layer III frame.
	 */
	public static AudioFile create(String path, ProgressListener listener) throws IOException {
		AudioFile audioFile = new AudioFile();
		audioFile.file = new File(path);
		audioFile.readFrames(listener);
		return audioFile;
	}

	private void readFrames(ProgressListener listener) throws IOException {
		long fileLength = file.length();
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file), 16384));
		try {
			byte[] header = new byte[10];
			long pos = 0;
			// An ID3v2 tag: "ID3", version (2), flags (1), size (4 bytes, 7 bits each).
			if (fileLength >= 10) {
				in.mark(header.length);
				in.readFully(header);
				pos = 10;
				if (header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
					// For example, size bytes 00 00 02 01 give 2 << 7 | 1 = 257, so without a
					// footer the tag ends at byte 267.
					int size = ((header[6] & 0x7F) << 21) | ((header[7] & 0x7F) << 14)
							| ((header[8] & 0x7F) << 7) | (header[9] & 0x7F);
					long tagEnd = 10 + size + ((header[5] & 0x10) != 0 ? 10 : 0);
					in.skipBytes((int) (Math.min(tagEnd, fileLength) - pos));
					// If the tag claims to run past the end, pos passes fileLength, the frame loop
					// never runs, and create throws.
					pos = tagEnd;
				} else {
					in.reset();
					pos = 0;
				}
			}
			while (pos + 4 <= fileLength) {
				in.readFully(header, 0, 4);
				int[] frame = parseHeader(header); // { length, sample rate, samples per frame }
				// The walk stops at the first bytes that aren't a frame header, at a frame that
				// would run past the file's end, or at a short skip; no later frame is searched
				// for.
				if (frame == null || pos + frame[0] > fileLength || in.skipBytes(frame[0] - 4) != frame[0] - 4)
					break;
				if (numFrames == 0) {
					sampleRate = frame[1];
					samplesPerFrame = frame[2];
				}
				if (numFrames == frameOffsets.length) {
					int[] grown = new int[numFrames * 2];
					System.arraycopy(frameOffsets, 0, grown, 0, numFrames);
					frameOffsets = grown;
				}
				// pos is the header's offset because frame[0] counts the four header bytes, which
				// were read along with the skipped body.
				frameOffsets[numFrames++] = (int) pos;
				pos += frame[0];
				endOffset = (int) pos;
				if (listener != null && numFrames % 100 == 0)
					listener.reportProgress((double) pos / fileLength);
			}
		} finally {
			in.close();
		}
		// A file that ends before its first full frame, or starts with something other than a
		// frame or tag, has no frames and fails here.
		if (numFrames == 0)
			throw new IOException("No MP3 frames found in " + file);
		if (listener != null)
			listener.reportProgress(1.0);
	}

	/**
	 * Returns { frame length, sample rate, samples per frame }, or null if the four bytes are not
	 * an MPEG Layer III frame header.
	 */
	private static int[] parseHeader(byte[] h) {
		if ((h[0] & 0xFF) != 0xFF || (h[1] & 0xE0) != 0xE0)
			return null;
		int version = (h[1] >> 3) & 3; // 0: MPEG2.5, 1: reserved, 2: MPEG2, 3: MPEG1
		int layer = (h[1] >> 1) & 3; // 1: Layer III
		int bitrateIndex = (h[2] >> 4) & 0x0F;
		int rateIndex = (h[2] >> 2) & 3;
		int padding = (h[2] >> 1) & 1;
		// Rejects the reserved version, layers other than III, bitrate indexes 0 and 15 and the
		// reserved rate index, which also keeps both table lookups in range.
		if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
			return null;
		boolean mpeg1 = version == 3;
		int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
		int rate = (mpeg1 ? RATES_V1 : version == 2 ? RATES_V2 : RATES_V25)[rateIndex];
		// For example, MPEG1 at 128 kbps and 44100 Hz gives 144 × 128000 / 44100 = 417 bytes, or
		// 418 with padding.
		int length = (mpeg1 ? 144 : 72) * bitrate / rate + padding;
		return new int[] { length, rate, mpeg1 ? 1152 : 576 };
	}

	/**
	 * The byte offset where frame starts; for frame == getNumFrames() the offset just past the
	 * last frame; -1 for any other frame.
	 */
	public int getSeekableFrameOffset(int frame) {
		if (frame < 0 || frame > numFrames)
			return -1;
		return frame == numFrames ? endOffset : frameOffsets[frame];
	}

	public int getNumFrames() {
		return numFrames;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}

	/**
	 * Copies frames [startFrame, endFrame) unchanged into out, replacing it. endFrame is clamped
	 * to the number of frames.
	 */
	public void writeFrames(File out, int startFrame, int endFrame) throws IOException {
		// After the clamp, startFrame < endFrame ≤ numFrames holds, so frameOffsets[startFrame] is
		// a recorded offset.
		endFrame = Math.min(endFrame, numFrames);
		if (startFrame < 0 || startFrame >= endFrame)
			throw new IOException("Invalid frame range " + startFrame + " to " + endFrame);
		// Bytes to copy; for example, if every frame is 417 bytes, frames 382 up to 400 give 18 ×
		// 417 = 7506.
		int remaining = getSeekableFrameOffset(endFrame) - frameOffsets[startFrame];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		OutputStream os = null;
		try {
			os = new FileOutputStream(out);
			in.seek(frameOffsets[startFrame]);
			byte[] buffer = new byte[8192];
			while (remaining > 0) {
				int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
				// A source shorter than its recorded offsets ends the copy with EOFException, and
				// the finally block still closes both files.
				if (read < 0)
					throw new EOFException();
				os.write(buffer, 0, read);
				remaining -= read;
			}
		} finally {
			in.close();
			if (os != null)
				os.close();
		}
	}
}
