/*
 * Shows the home screen, starts a session with the server when there is connectivity, and shows a
 * partner offer built on a background thread. Picking a song goes through the system audio picker,
 * and the picked row is read from the media store into a SongInfo for SongIdentificationActivity.
 * The results of that chain come back with Constants.NEXT_STEP_REQUEST, and every request except
 * the pick is handed to ActivityUtils.dispatchOnActivityResult. The session's answer is only
 * logged.
 */
package com.quavitec.ringtone.maker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.model.EmptyResponse;
import com.quavitec.ringtone.maker.services.Services;
import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.NetUtils;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.quavitec.ringtone.maker.utils.activity.ActivityUtils;
import com.talrerio.apps.android.partnercoreg.CoRegManager;
import com.talrerio.apps.android.util.SendMeAppMode;

/**
 * The start: pick a song to make a ringtone of, or browse the top 25. The ringtone chain started
 * here reports back through ActivityUtils.
 */
public class HomeActivity extends Activity implements APIDelegate<EmptyResponse> {

	/**
	 * Request code for the picker; it must differ from Constants.NEXT_STEP_REQUEST, whose results
	 * onActivityResult forwards instead.
	 */
	private static final int PICK_SONG_REQUEST = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		findViewById(R.id.home_button_select_song).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), PICK_SONG_REQUEST);
			}
		});

		findViewById(R.id.home_button_browse_songs).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, Top25Activity.class));
			}
		});

		// Without connectivity no session is requested, and this activity never retries it.
		if (NetUtils.hasConnectivity(this, true))
			Services.getMakeTonesAPI().setSession(this);

		showCoRegOffer();
	}

	/**
	 * The partner offer: its manager fetches the landing pages when it is made, so it is made off
	 * the main thread, and the offer is shown on it.
	 */
	private void showCoRegOffer() {
		new Thread(new Runnable() {
			public void run() {
				try {
					final CoRegManager coRegManager = new CoRegManager(HomeActivity.this, getString(R.string.sendme_prod_CID),
							getString(R.string.sendme_prod_token), getString(R.string.sendme_dev_CID), getString(R.string.sendme_dev_token),
							getString(R.string.sendme_prod_analytics_ID), getString(R.string.sendme_dev_analytics_ID),
							SendMeAppMode.valueOf(getString(R.string.sendme_mode)),
							GoogleAnalyticsTracker.getInstance(), getString(R.string.sendme_SID), getString(R.string.sendme_HP_CMP));
					// The availability check runs on the worker thread; only displayOffer, which
					// shows UI, is posted to the main thread.
					if (coRegManager.isOfferAvailable()) {
						runOnUiThread(new Runnable() {
							public void run() {
								coRegManager.displayOffer();
							}
						});
					}
				} catch (Exception e) {
					// Any failure while making the manager, such as an unknown mode name in
					// valueOf, only skips the offer.
					Log.e("HomeActivity", "No partner offer: " + e);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a pick with no URI, does nothing.
		if (requestCode != PICK_SONG_REQUEST)
			ActivityUtils.dispatchOnActivityResult(this, requestCode, resultCode, data);
		else if (resultCode == RESULT_OK && data != null && data.getData() != null)
			goToSongIdentificationActivity(data.getData());
	}

	private void goToSongIdentificationActivity(Uri songUri) {
		String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM_ID };
		// The projection's column order is the order read by index below: path, title, artist,
		// album id.
		Cursor cursor = getContentResolver().query(songUri, projection, null, null, null);
		if (cursor == null)
			return;
		try {
			// A URI with no row ends quietly, and the finally block still closes the cursor.
			if (!cursor.moveToFirst())
				return;
			SongInfo songInfo = new SongInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3));
			Intent intent = new Intent(this, SongIdentificationActivity.class);
			intent.setData(songUri);
			intent.putExtra(Constants.SONG_INFO_PARAM, songInfo);
			// The path is sent as its own extra as well as inside the SongInfo.
			intent.putExtra(Constants.SONG_PATH_PARAM, songInfo.getPath());
			// Started for a result so the chain's answer comes back here and onActivityResult
			// forwards it.
			startActivityForResult(intent, Constants.NEXT_STEP_REQUEST);
		} finally {
			cursor.close();
		}
	}

	public void onResults(EmptyResponse result) {
		Log.d("HomeActivity", "Session registered");
	}

	public void onError(Throwable e) {
		Log.e("HomeActivity", "Session not registered: " + e);
	}
}
