/*
 * Drives the whole ringtone flow under Robolectric against a fake media store and the MakeTonesAPI
 * server: Home, song picking, matching, editing, the sponsor page and export. Each started screen
 * is built from the intent its predecessor started for a result and kept in screens. Index 0 is
 * Home, 1 the match list, 2 the editor, 3 the sponsor page and 4 the export. create hands the
 * export's result code back screen by screen to Home. The tests check the ringtone file's bytes,
 * its media row, the default ringtone and the edits saved on the server.
 */
package com.quavitec.ringtone.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;
import android.view.View;

import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.api.MakeTonesAPI;
import com.quavitec.ringtone.maker.model.EmptyResponse;
import com.quavitec.ringtone.maker.model.PopularEdit;
import com.quavitec.ringtone.maker.model.PopularEditList;
import com.quavitec.ringtone.maker.model.SongList;
import com.quavitec.ringtone.maker.services.Services;
import com.quavitec.ringtone.maker.shared.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CreateRingtoneTest {

	static final String TITLE = "Help", ARTIST = "The Beatles";
	/**
	 * TAG is the tag size and FRAMES the frame count passed to Mp3.write; both also feed frame()
	 * for the expected byte offsets.
	 */
	static final int TAG = 100, FRAMES = 2000;
	static File song;

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Screens in the order they were started; next() reads the last one to find what it started.
	 */
	private final List<Activity> screens = new ArrayList<>();

	/** The host's media store: the picked song's row, and a row for each insert. */
	public static class MediaStore extends HomeActivityTest.MediaRows {
		/**
		 * Every query answers one row whatever the URI or filter, so the projection must have four
		 * columns in this order; MatrixCursor rejects a row of another length.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { song.getPath(), TITLE, ARTIST, 0L });
			return cursor;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Every insert gets id 1 under its URI, which createsRingtone expects as the default
			// ringtone.
			return Uri.withAppendedPath(uri, "1");
		}
	}

	@Before
	public void setUp() throws Exception {
		// The song is rewritten before each test, since failedCreationReachesHomeAsError deletes
		// it.
		song = Mp3.write(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), TAG, FRAMES);
		// The shadow player reports the song's own duration, in milliseconds, for that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo((int) (Mp3.seconds(FRAMES) * 1000), 0));
		Robolectric.setupContentProvider(MediaStore.class, "media");
	}

	private <T> T call(BiConsumer<MakeTonesAPI, APIDelegate<T>> request) throws Exception {
		StandIn.Answer<T> answer = StandIn.answer(d -> request.accept(Services.getMakeTonesAPI(), d));
		// A request that answers with an error fails the test here.
		assertNull(answer.error);
		return answer.result;
	}

	private Activity next() throws Exception {
		// Only activities started for a result are followed; the started class is loaded by name
		// from the intent's component and set up with that intent.
		Intent intent = shadowOf(screens.get(screens.size() - 1)).getNextStartedActivityForResult().intent;
		screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
		return screens.get(screens.size() - 1);
	}

	/** Picks the song on a new Home and goes on to the editor, choosing the server's match if identified. */
	private EditSongActivity edit(boolean identified) throws Exception {
		screens.clear();
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		screens.add(home);
		home.findViewById(R.id.home_button_select_song).performClick();
		// Hands Home the picker's result with the media content URI, which the MediaStore provider
		// answers with the song's row.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Media.EXTERNAL_CONTENT_URI));
		ListActivity matches = (ListActivity) next();
		if (identified) {
			// Waits for the server's matches, then picks the first one.
			StandIn.waitFor(() -> matches.getListAdapter() != null);
			matches.getListView().performItemClick(null, 0, 0);
		}
		// Waits until the match list has started the editor, whether after a pick or without one.
		StandIn.waitFor(() -> shadowOf(matches).peekNextStartedActivityForResult() != null);
		return (EditSongActivity) next();
	}

	/** Clicks Create and hands each screen's result back in turn to Home; returns the export's result. */
	private int create(boolean sponsor) throws Exception {
		// Index 2 is the editor that edit() returned.
		screens.get(2).findViewById(R.id.edit_song_button_create).performClick();
		Activity silver = next();
		View skip = silver.findViewById(R.id.silverpath_button_skip);
		assertEquals(sponsor, skip != null);
		// With a sponsor page, the screen waits on its skip button; without one, it has already
		// started the export.
		assertEquals(sponsor, shadowOf(silver).peekNextStartedActivityForResult() == null);
		if (sponsor)
			skip.performClick();
		Activity export = next();
		StandIn.waitFor(export::isFinishing);
		int code = shadowOf(export).getResultCode();
		// Walks back from the export to the match list, checking that each screen finished with
		// the same code, then delivering that code to the screen below, as finishing a screen
		// started for a result does.
		for (int i = screens.size() - 1; i > 0; i--) {
			assertTrue(screens.get(i).isFinishing());
			assertEquals(code, shadowOf(screens.get(i)).getResultCode());
			shadowOf(screens.get(i - 1)).receiveResult(screens.get(i).getIntent(), code, null);
		}
		// Home tells of an error, and only of an error
		assertEquals(code != Activity.RESULT_OK, screens.get(0).getString(R.string.ringtone_creation_error)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return code;
	}

	/** Where the frame holding that second starts in the song. */
	private static int frame(double seconds) {
		// frame(10) is TAG + 10 + 382 * FRAME_LENGTH, since 10 * 44100 / 1152 = 382.8 truncates to
		// 382; the tag written for TAG takes TAG + 10 bytes.
		return TAG + 10 + (int) (seconds * 44100 / 1152) * Mp3.FRAME_LENGTH;
	}

	/** Creates the ringtone; checks its file, media store row, the default ringtone and the toast. */
	private void createsRingtone(double start, double length) throws Exception {
		assertEquals(Activity.RESULT_OK, create(true));
		// With the sponsor page shown, the export is the fifth screen.
		Activity export = screens.get(4);
		File target = new File(Environment.getExternalStorageDirectory(), export.getString(R.string.export_song_ringtone_directory) + "/"
				+ export.getString(R.string.export_song_target_ringtone_prefix) + TITLE + ".mp3");
		// The ringtone must be exactly the song's bytes from the start frame up to the end frame,
		// e.g. frames 382 to 957 for a start of 10 s and a length of 15 s.
		assertArrayEquals(Arrays.copyOfRange(Mp3.bytes(TAG, FRAMES), frame(start), frame(start + length)), Files.readAllBytes(target.toPath()));
		InsertStatement insert = shadowOf(export.getContentResolver()).getInsertStatements().get(0);
		ContentValues row = insert.getContentValues();
		assertEquals(Arrays.asList(target.getPath(), true, TITLE, ARTIST, export.getString(R.string.export_song_album_name)), Arrays.asList(
				row.get(Media.DATA), row.getAsBoolean(Media.IS_RINGTONE), row.get(Media.TITLE), row.get(Media.ARTIST), row.get(Media.ALBUM)));
		// The default ringtone must be the row the insert created, which the fake store numbers 1.
		assertEquals(Uri.withAppendedPath(insert.getUri(), "1"), RingtoneManager.getActualDefaultRingtoneUri(export, RingtoneManager.TYPE_RINGTONE));
		assertEquals(export.getString(R.string.install_ringtone), ShadowToast.getTextOfLatestToast());
	}

	/** Checks the song's most saved edit on the server. */
	private void assertSaved(String songId, double start, double length, int count) throws Exception {
		PopularEdit edit = this.<PopularEditList>call((api, d) -> api.getPopularEdits(d, songId)).getEdits().get(0);
		assertEquals(Arrays.asList(start, length, count), Arrays.asList(edit.getStart(), edit.getLength(), edit.getCount()));
	}

	@Test
	public void createsRingtoneForIdentifiedSongAndSavesTheEdit() throws Exception {
		// One edit is saved for another song by the same artist and one for this song, so the
		// server has more than this song to offer.
		this.<EmptyResponse>call((api, d) -> api.saveRingtoneForNewSong(d, "Yesterday", ARTIST, 1, 2, 50));
		this.<EmptyResponse>call((api, d) -> api.saveRingtoneForNewSong(d, TITLE, ARTIST, 10, 25, 50));
		EditSongActivity edit = edit(true);
		StandIn.waitFor(() -> edit.getListAdapter() != null);
		// Starting from the first popular edit sets the part that createsRingtone expects: 10 s
		// in, 15 s long.
		edit.getListAdapter().getView(0, null, edit.getListView()).findViewById(R.id.popular_edit_button_start).performClick();
		createsRingtone(10, 15);

		// the song saved twice now leads the top 25
		SongList top = call(MakeTonesAPI::newListOfSongsTop25);
		assertEquals(TITLE, top.getSongs().get(0).getTitle());
		// The count is 2: the edit saved above and the one saved when the ringtone was made.
		assertSaved(top.getSongs().get(0).getId(), 10, 15, 2);
	}

	@Test
	public void createsRingtoneForUnknownSongAndAddsTheSong() throws Exception {
		edit(false);
		// An unmatched song keeps the editor's defaults, start 0 and length 30.
		createsRingtone(0, 30);

		SongList found = call((api, d) -> api.newListOfSongs(d, TITLE, ARTIST));
		assertSaved(found.getSongs().get(0).getId(), 0, 30, 1);
	}

	@Test
	public void failedCreationReachesHomeAsError() throws Exception {
		edit(false);
		// Deleting the file after the editor has opened makes the export fail, and RESULT_ERROR
		// must come back through every screen to Home.
		song.delete();
		assertEquals(Constants.RESULT_ERROR, create(true));
	}

	@Test
	public void sponsorPageShowsOnceARun() throws Exception {
		edit(false);
		assertEquals(Activity.RESULT_OK, create(true));
		// The second run in the same process gets no sponsor page, which create(false) checks,
		// this time through a matched song.
		edit(true);
		assertEquals(Activity.RESULT_OK, create(false));
	}
}
