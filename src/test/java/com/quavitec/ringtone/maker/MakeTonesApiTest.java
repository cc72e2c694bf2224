/*
 * Drives the MakeTones API, and the activities built on it, against the StandIn server, which
 * starts afresh for each test. Tests first seed the server through save(), then build an activity
 * and use StandIn.waitFor until a background result shows up as a list adapter, a started intent,
 * a toast or a visible view. Failure cases come from stopping the server, restarting it with
 * another password, clearing the active network, or serving a body that is not JSON. openEditor
 * registers a generated MP3 with the media player shadow, so a preview can be checked by the byte
 * offset it opens.
 */
package com.quavitec.ringtone.maker;

import static com.quavitec.ringtone.maker.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;

import com.quavitec.ringtone.maker.api.*;
import com.quavitec.ringtone.maker.api.impl.APIGetAsyncTask;
import com.quavitec.ringtone.maker.api.impl.APIPostAsyncTask;
import com.quavitec.ringtone.maker.model.*;
import com.quavitec.ringtone.maker.services.Services;
import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MakeTonesApiTest {

	/**
	 * The rule's server and port fields are used directly to stop the server or replace it in the
	 * middle of a test.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private final Context app = RuntimeEnvironment.getApplication();
	private final Uri songUri = Uri.parse("content://media/external/audio/media/42");
	/**
	 * Holds the most recently created MediaPlayer; the create listener in openEditor sets it.
	 */
	private MediaPlayer player;

	private static MakeTonesAPI api() {
		return Services.getMakeTonesAPI();
	}

	/**
	 * Saves one ringtone edit for a new song with the given title and a total length of 104.4 s.
	 * An error from the call fails the test at once.
	 */
	private void save(String title, double start, double end) throws Exception {
		assertNull(StandIn.<EmptyResponse>answer(d -> api().saveRingtoneForNewSong(d, title, "The Beatles", start, end, 104.4)).error);
	}

	/**
	 * Clears the active network so the app's own connectivity check finds none. The tests then
	 * expect the offline message or path instead of the server's answer.
	 */
	private void offline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/**
	 * Builds the identification screen with the same data URI and extras that the home screen
	 * passes after a pick.
	 */
	private SongIdentificationActivity identify(String title) {
		SongInfo info = new SongInfo("/sdcard/Music/song.mp3", title, "The Beatles", 7);
		Intent intent = new Intent(app, SongIdentificationActivity.class).setData(songUri).putExtra(SONG_INFO_PARAM, info)
				.putExtra(SONG_PATH_PARAM, info.getPath());
		return Robolectric.buildActivity(SongIdentificationActivity.class, intent).setup().get();
	}

	private Intent editorStarted(Activity activity) throws Exception {
		// Peeking waits without removing the intent. The get that follows takes it off the queue,
		// so a later call sees only newer starts.
		StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NEXT_STEP_REQUEST, next.requestCode);
		assertEquals(EditSongActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(songUri, next.intent.getData());
		assertNotNull(next.intent.getSerializableExtra(SONG_INFO_PARAM));
		return next.intent;
	}

	private static ListAdapter listed(ListActivity activity) throws Exception {
		// The adapter is set only when the background result arrives, so its presence marks the
		// end of the call.
		StandIn.waitFor(() -> activity.getListAdapter() != null);
		return activity.getListAdapter();
	}

	@Test
	public void identificationListsMatchesAndTapOpensEditorWithTheSong() throws Exception {
		save("Let It Be", 10, 40);
		SongIdentificationActivity activity = identify("Let It Be");
		ListAdapter songs = listed(activity);
		// One saved match gives two rows: the match at position 0, and at position 1 the row that
		// the next test taps to choose none of them.
		assertEquals(2, songs.getCount());
		activity.getListView().performItemClick(null, 0, 0);
		Intent edit = editorStarted(activity);
		// These are the ids the StandIn server gives the first song and query it creates.
		assertEquals("s1", edit.getStringExtra(SONG_ID_PARAM));
		assertEquals("q1", edit.getStringExtra(QUERY_ID_PARAM));
		assertEquals("Let It Be", edit.getStringExtra(TITLE_PARAM));
		assertEquals("The Beatles", edit.getStringExtra(ARTIST_PARAM));
	}

	private void assertNoSong(Activity activity) throws Exception {
		Intent edit = editorStarted(activity);
		assertFalse(edit.hasExtra(SONG_ID_PARAM));
		assertFalse(edit.hasExtra(QUERY_ID_PARAM));
	}

	@Test
	public void identificationOpensEditorWithoutSongOnNoneOfTheseEmptyErrorOrOffline() throws Exception {
		save("Let It Be", 10, 40);
		SongIdentificationActivity activity = identify("Let It Be");
		listed(activity);
		// Position 1 is the row after the single match, and tapping it opens the editor with no
		// song chosen.
		activity.getListView().performItemClick(null, 1, 1);
		assertNoSong(activity);
		// No song with this title was saved, so the match list is empty.
		assertNoSong(identify("Yesterday"));
		// With the server gone the identification call ends in an error, and the editor must still
		// open without song extras.
		standIn.server.stop();
		assertNoSong(identify("Let It Be"));
		offline();
		assertNoSong(identify("Let It Be"));
	}

	@Test
	public void top25ListsMostSavedFirstAndTapOpensTheChosenLink() throws Exception {
		// Hey Jude is saved twice and Let It Be once, so Hey Jude must come first in the top list
		// even though it was saved later.
		save("Let It Be", 10, 40);
		save("Hey Jude", 10, 40);
		save("Hey Jude", 50, 60);
		Top25Activity top = Robolectric.buildActivity(Top25Activity.class).setup().get();
		ListAdapter songs = listed(top);
		assertEquals(2, songs.getCount());
		assertEquals("Hey Jude", ((Song) songs.getItem(0)).getTitle());
		assertEquals("Let It Be", ((Song) songs.getItem(1)).getTitle());
		top.getListView().performItemClick(null, 1, 1);
		// Tapping a row opens a dialog whose items are the link types from resources. Item 0
		// builds a view link from the tapped song's artist and title, with spaces encoded as plus
		// signs.
		ShadowAlertDialog links = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(app.getResources().getTextArray(R.array.types_top25_links), links.getItems());
		links.clickOnItem(0);
		Intent view = shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://linktwist.me/cEoH?track=1674_31539_0&artist=The+Beatles&title=Let+It+Be&thpartist=The+Beatles&thptitle=Let+It+Be",
				view.getDataString());
	}

	private String top25Toast() throws Exception {
		// Counting shown toasts first lets the wait spot the new toast even when earlier calls in
		// the same test have already shown toasts.
		int shown = ShadowToast.shownToastCount();
		Top25Activity top = Robolectric.buildActivity(Top25Activity.class).setup().get();
		StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
		// No failure path sets an adapter.
		assertNull(top.getListAdapter());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void top25ToastsOnEmptyListErrorOrOffline() throws Exception {
		// Nothing has been saved in this test, so the top list is empty.
		assertEquals("songlist null or empty", top25Toast());
		standIn.server.stop();
		assertEquals("API error", top25Toast());
		// Offline is checked while the server is also stopped, so the expected text shows that the
		// network message is reported instead of the API error.
		offline();
		assertEquals("No network connection.", top25Toast());
	}

	/** An editor on a 104.5 s MP3 (a preview from 10 s plays from frame 382). */
	private EditSongActivity openEditor(String songId) throws IOException {
		// 4000 frames with no tag last 4000 × 1152 / 44100 ≈ 104.49 s, which is registered below
		// as a 104489 ms duration with no preparation delay.
		File mp3 = Mp3.write(new File(app.getCacheDir(), "song.mp3"), 0, 4000);
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) (Mp3.seconds(4000) * 1000), 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), info);
		// Playback opened from a file descriptor at an offset becomes the data source "range
		// <offset>", so a preview that starts partway through the file is matched to the media
		// info registered for that offset.
		DataSource.setFileDescriptorTransform((fd, offset) -> "range " + offset);
		// A preview from 10 s falls in frame 10 × 44100 / 1152 ≈ 382.8, which gives byte offset
		// 382 × 417 = 159294.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("range " + 382 * Mp3.FRAME_LENGTH), info);
		// Every MediaPlayer the editor creates replaces the one held in player, so the checks look
		// at the last one created.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
		// The intent carries album id 0 and the generated MP3's own path, so the editor works on
		// that file.
		Intent intent = new Intent(app, EditSongActivity.class).putExtra(SONG_ID_PARAM, songId)
				.putExtra(SONG_INFO_PARAM, new SongInfo(mp3.getPath(), "Let It Be", "The Beatles", 0))
				.putExtra(SONG_PATH_PARAM, mp3.getPath());
		return Robolectric.buildActivity(EditSongActivity.class, intent).setup().get();
	}

	private static void click(EditSongActivity editor, int row, int button) {
		// Asks the adapter for a fresh view of the row and clicks a button in it. The view is
		// built outside the list, so this relies on the listeners getView sets on it.
		editor.getListAdapter().getView(row, null, editor.getListView()).findViewById(button).performClick();
	}

	@Test
	public void editorListsPopularEditsThatSetTheSelectionAndPreview() throws Exception {
		// 10–40 is saved twice and 90–100 once, giving two distinct edits with the twice-saved one
		// at row 0.
		save("Let It Be", 10, 40);
		save("Let It Be", 90, 100);
		save("Let It Be", 10, 40);
		EditSongActivity editor = openEditor("s1");
		assertEquals(2, listed(editor).getCount());
		click(editor, 1, R.id.popular_edit_button_start);
		assertEquals(90, editor.getStart(), 0);
		// Length is end minus start: 100 − 90 = 10 here, and 40 − 10 = 30 below.
		assertEquals(10, editor.getLength(), 0);
		click(editor, 0, R.id.popular_edit_button_start);
		assertEquals(10, editor.getStart(), 0);
		assertEquals(30, editor.getLength(), 0);
		click(editor, 0, R.id.popular_edit_button_play);
		// Playing row 0 previews from 10 s, so the player's source must be the one registered for
		// byte offset 159294.
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource("range " + 382 * Mp3.FRAME_LENGTH), shadowOf(player).getDataSource());
	}

	@Test
	public void editorShowsNoResultsForASongWithoutEdits() throws Exception {
		// Song s9 has no edits, and the StandIn server answers its edits request with HTTP 404, as
		// errorsReachTheirDelegates shows; the editor then shows its no-results view instead of a
		// list.
		EditSongActivity editor = openEditor("s9");
		View noResults = editor.findViewById(R.id.edit_song_no_results);
		StandIn.waitFor(() -> noResults.getVisibility() == View.VISIBLE);
		assertNull(editor.getListAdapter());
	}

	@Test
	public void postSendsItsBodyAsJsonAndTheAnswerReachesTheDelegate() throws Exception {
		// The body's JSON is built by the lambda each time it is asked for, and the server stores
		// the song the body describes.
		JSONSerializable body = () -> new JSONObject().put("title", "Hey Jude").put("artist", "The Beatles").put("start", 5.5)
				.put("end", 35.5).put("total", 200);
		// Runs the post task directly with the app's credentials and endPoint; a non-null result
		// shows that the request succeeded.
		StandIn.Answer<EmptyResponse> saved = StandIn.answer(d -> new APIPostAsyncTask<EmptyResponse>(app.getString(R.string.apiUser), app.getString(R.string.apiPassword),
				app.getString(R.string.endPoint) + "songs/create?udid=%s&trial=%s", body, d, null, EmptyResponse.class, "device 1", "1").execute());
		assertNotNull(saved.result);
		StandIn.Answer<SongList> found = StandIn.answer(d -> api().newListOfSongs(d, "Hey Jude", "The Beatles"));
		// Finding the song afterwards under the body's title and artist shows that the body
		// reached the server as JSON.
		assertEquals("s1", found.result.getSongs().get(0).getId());
	}

	@Test
	public void callsSendTheirArgumentsEncodedInThePathsOrder() throws Exception {
		// Each string holds characters that carry meaning in a URL (&, / and ?), so they come back
		// unchanged only if the calls encode them.
		String title = "Rock & Roll / Part 2", artist = "AC/DC?";
		assertNull(StandIn.<EmptyResponse>answer(d -> api().saveRingtoneForNewSong(d, title, artist, 1.5, 31.5, 200)).error);
		Song song = StandIn.<SongList>answer(d -> api().newListOfSongs(d, title, artist)).result.getSongs().get(0);
		assertEquals(title, song.getTitle());
		assertEquals(artist, song.getArtist());
		// Adds a second edit, 60–90, to the song found, naming it by its query id and song id.
		assertNull(StandIn.<EmptyResponse>answer(d -> api().saveRingtoneForExistingSong(d, song.getQueryId(), song.getId(), 60, 90, 200)).error);
		// Entry 0 is the 1.5–31.5 edit from the first save, and entry 1 is the edit just added,
		// with length 90 − 60 = 30.
		PopularEdit added = StandIn.<PopularEditList>answer(d -> api().getPopularEdits(d, song.getId())).result.getEdits().get(1);
		assertEquals(60, added.getStart(), 0);
		assertEquals(30, added.getLength(), 0);
	}

	@Test
	public void errorsReachTheirDelegates() throws Exception {
		// The server answers an unknown song id with HTTP 404, which reaches the delegate as an
		// APIException whose message begins with the status.
		Throwable notFound = StandIn.<PopularEditList>answer(d -> api().getPopularEdits(d, "s9")).error;
		assertTrue(notFound instanceof APIException && notFound.getMessage().startsWith("HTTP 404"));

		standIn.server.stop();
		// Same port and user but a different password, so the server refuses the app's own
		// credentials.
		standIn.server = new StandInServer(standIn.port, app.getString(R.string.apiUser), "another password");
		standIn.server.start();
		StandIn.Answer<SongList> rejected = new StandIn.Answer<SongList>();
		// Services handles the rejected call: it logs the rejection and, as asserted below, never
		// calls the delegate, so waiting on the delegate would time out.
		api().newListOfSongsTop25(rejected);
		StandIn.waitFor(() -> ShadowLog.getLogsForTag("Services").stream()
				.anyMatch(l -> l.msg.equals("The MakeTones API rejected the app's credentials")));

		// Tasks run one at a time, so this answer comes after the rejected call's end.
		standIn.server.stop();
		// With no server on the port the connection fails, and the delegate gets an APIException
		// wrapping the IOException.
		Throwable down = StandIn.<SongList>answer(d -> api().newListOfSongsTop25(d)).error;
		assertTrue(down instanceof APIException && down.getCause() instanceof IOException);
		assertNull(rejected.result);
		assertNull(rejected.error);

		// Port 0 picks a free port, and the handler sends the 8 bytes of "not json" with status
		// 200.
		HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notJson.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 8);
			ex.getResponseBody().write("not json".getBytes());
			ex.close();
		});
		notJson.start();
		try {
			String url = "http://127.0.0.1:" + notJson.getAddress().getPort() + "/";
			// Java's default non-proxy hosts include 127.*, so this request goes straight to the
			// free port and not through the proxy settings. Parsing the body then fails, and the
			// delegate gets an APIException wrapping the JSONException.
			Throwable parse = StandIn.<SongList>answer(d -> new APIGetAsyncTask<SongList>("u", "p", url, d, null, SongList.class).execute()).error;
			assertTrue(parse instanceof APIException && parse.getCause() instanceof JSONException);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			notJson.stop(0);
		}
	}
}
