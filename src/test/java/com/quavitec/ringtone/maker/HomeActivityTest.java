/*
 * Launches the app's home screen under Robolectric, with the StandIn rule's server answering
 * network calls, and checks what happens on start and on its two buttons. launch() resolves the
 * manifest's launcher intent and builds the activity through setup(). The tests then read started
 * intents from the activity's shadow, and each getNextStartedActivity call removes the intent it
 * returns from the queue. MediaRows is registered under the "media" authority and answers the
 * lookup the home screen runs once a song has been picked.
 */
package com.quavitec.ringtone.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.talrerio.apps.android.partnercoreg.CoRegDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * A fresh server starts before each test and stops after it, so nothing one test saves or
	 * changes carries into the next.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/** The host's media store: one song row for any query. */
	public static class MediaRows extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets the same single row, whatever its URI or selection, with the values in
		 * the order path, title, artist, album id. The caller's projection must therefore list
		 * four columns in that order.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// MatrixCursor rejects a row whose value count differs from the projection's column
			// count, so a query with another projection fails here instead of returning mismatched
			// data.
			cursor.addRow(new Object[] { "/sdcard/Music/song.mp3", "Let It Be", "The Beatles", 7L });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns no URI, and delete and update report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private HomeActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the manifest instead of naming the class, which
		// checks that HomeActivity is what a launcher would open.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, post-create and resume and makes the window visible, so the
		// buttons can be clicked at once.
		return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	@Test
	public void launchRegistersSessionShowsOfferAndButtonsStartPickerAndTop25() throws Exception {
		HomeActivity home = launch();
		// Session registration runs in the background. Waiting for its log line, which idles the
		// main looper on each try, keeps the later checks from racing it.
		StandIn.waitFor(() -> ShadowLog.getLogsForTag("HomeActivity").stream().anyMatch(l -> l.msg.equals("Session registered")));
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof CoRegDialog && offer.isShowing());
		// The offer dialog's page is the first child of its content view, read through
		// offerPage(), and the loaded URL is compared whole.
		assertEquals("http://10.0.2.2:8080/open/mobileapp/continue.do?cid=YOUR_SENDME_DEV_CID&at=YOUR_SENDME_DEV_TOKEN",
				shadowOf(StandIn.offerPage()).getLastLoadedUrl());
		home.findViewById(R.id.home_button_select_song).performClick();
		// Taking the next started intent removes it from the queue, so the next one read after the
		// browse click is the Top25 start.
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
		home.findViewById(R.id.home_button_browse_songs).performClick();
		assertEquals(Top25Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedSongGoesToIdentification() {
		// with no offer to answer, no offer dialog can be posted after this test ends
		standIn.server.setOffersAvailable(false);
		// Content URIs under the "media" authority now resolve to MediaRows, so the lookup of the
		// picked URI gets the fixed row.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		HomeActivity home = launch();
		home.findViewById(R.id.home_button_select_song).performClick();
		Uri song = Uri.parse("content://media/external/audio/media/42");
		// The picker's answer is delivered as if it came back for the intent just started, which
		// runs the home screen's result handling with the picked URI.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(song));

		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Constants.NEXT_STEP_REQUEST, next.requestCode);
		assertEquals(SongIdentificationActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(song, next.intent.getData());
		// Each SongInfo field must equal the matching MediaRows value, for example album id 7L,
		// which shows that the row was read into the info passed on.
		SongInfo info = (SongInfo) next.intent.getSerializableExtra(Constants.SONG_INFO_PARAM);
		assertEquals("/sdcard/Music/song.mp3", info.getPath());
		assertEquals("Let It Be", info.getTitle());
		assertEquals("The Beatles", info.getArtist());
		assertEquals(7L, info.getAlbumId());
		assertEquals(info.getPath(), next.intent.getStringExtra(Constants.SONG_PATH_PARAM));
	}
}
