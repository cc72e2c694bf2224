/*
 * Runs export() on an AsyncTask so the file copy and media store work stay off the main thread,
 * then reports the save to the server from onPostExecute. The song, start and duration come from
 * the intent extras, and export() also sets total, which reportSave sends later. The activity
 * finishes only inside the two delegate methods. onError runs when the export throws, when it
 * yields no URI, or when the report fails, so a ringtone that was already set still ends with
 * RESULT_ERROR if its report fails.
 */
package com.quavitec.ringtone.maker;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.model.EmptyResponse;
import com.quavitec.ringtone.maker.services.Services;
import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.AudioUtils;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.quavitec.ringtone.maker.utils.audio.AudioFile;

import java.io.File;

/**
 * Cuts the selected part of the song into a new MP3, makes it the phone's ringtone and reports the
 * save to the API. Finishes with RESULT_OK, or Constants.RESULT_ERROR on any failure.
 */
public class ExportActivity extends Activity implements APIDelegate<EmptyResponse> {

	private SongInfo songInfo;
	/**
	 * Start and length of the cut, in seconds.
	 */
	private double start;
	private double duration;
	/**
	 * Length of the whole song in seconds, set by export() on the background thread and read by
	 * reportSave() after onPostExecute.
	 */
	private double total;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_song);

		Bundle extras = getIntent().getExtras();
		songInfo = (SongInfo) extras.get(Constants.SONG_INFO_PARAM);
		start = extras.getDouble(Constants.START_SECONDS_PARAM);
		duration = extras.getDouble(Constants.DURATION_SECONDS_PARAM);

		new AsyncTask<Void, Void, Uri>() {
			@Override
			protected Uri doInBackground(Void... params) {
				try {
					return export();
				} catch (Exception e) {
					// Any failure, including an invalid frame range from writeFrames, becomes a
					// null URI, which onPostExecute treats as an error.
					Log.e("ExportActivity", "Export failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Uri ringtone) {
				if (ringtone == null) {
					onError(null);
					return;
				}
				Toast.makeText(ExportActivity.this, R.string.install_ringtone, Toast.LENGTH_LONG).show();
				reportSave();
			}
		}.execute();
	}

	/**
	 * Writes the selected frames to the ringtones folder, adds the file to the media store as a
	 * ringtone and makes it the default one.
	 */
	private Uri export() throws Exception {
		AudioFile audioFile = AudioFile.create(songInfo.getPath(), null);
		// Whole song length from the frame count, e.g. 10000 frames of 1152 samples at 44100 Hz
		// give about 261.2 seconds.
		total = (double) audioFile.getNumFrames() * audioFile.getSamplesPerFrame() / audioFile.getSampleRate();

		File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.export_song_ringtone_directory));
		directory.mkdirs();
		// A '/' in the title would start a subfolder, so it is replaced; a later song with the
		// same title overwrites this file.
		File target = new File(directory, getString(R.string.export_song_target_ringtone_prefix) + songInfo.getTitle().replace('/', '_') + ".mp3");
		// writeFrames clamps the end frame, so a cut that runs past the song's end stops at its
		// last frame.
		audioFile.writeFrames(target, AudioUtils.secondsToFrames(audioFile, start), AudioUtils.secondsToFrames(audioFile, start + duration));

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, songInfo.getTitle());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.ARTIST, songInfo.getArtist());
		values.put(MediaStore.Audio.Media.ALBUM, getString(R.string.export_song_album_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(target.getAbsolutePath());
		// Any media store row for this path is removed first, so the store keeps only the row
		// inserted next for the rewritten file.
		getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[] { target.getAbsolutePath() });
		Uri ringtone = getContentResolver().insert(contentUri, values);
		// With no inserted row the default ringtone stays as it was, and the null return ends the
		// activity with RESULT_ERROR.
		if (ringtone != null)
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtone);
		return ringtone;
	}

	private void reportSave() {
		Bundle extras = getIntent().getExtras();
		String queryId = extras.getString(Constants.QUERY_ID_PARAM);
		String songId = extras.getString(Constants.SONG_ID_PARAM);
		// Both ids are needed to save against a known song; if either is missing, the save sends
		// the title and artist instead.
		if (queryId != null && songId != null)
			Services.getMakeTonesAPI().saveRingtoneForExistingSong(this, queryId, songId, start, start + duration, total);
		else
			Services.getMakeTonesAPI().saveRingtoneForNewSong(this, songInfo.getTitle(), songInfo.getArtist(), start, start + duration, total);
	}

	public void onResults(EmptyResponse result) {
		setResult(RESULT_OK);
		finish();
	}

	public void onError(Throwable e) {
		setResult(Constants.RESULT_ERROR);
		finish();
	}
}
