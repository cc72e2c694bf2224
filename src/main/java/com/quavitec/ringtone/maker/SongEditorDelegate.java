/*
 * Implemented by the song editor and called from PopularEditListAdapter's click listeners, with
 * times and lengths in seconds.
 */
package com.quavitec.ringtone.maker;

import android.widget.ImageButton;

/**
 * The editor calls that a popular-edit row makes: preview the edit, and make its start and length
 * the editor's.
 */
public interface SongEditorDelegate {

	public void togglePlayback(ImageButton sender, double startSecs);

	public void onStartTimeChanged(double startSecs, boolean resumePlayback);

	public void onLengthChanged(double value);
}
