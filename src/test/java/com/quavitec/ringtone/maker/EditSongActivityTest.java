/*
 * Tests the song editor under Robolectric. Each test opens it with an intent like the one the
 * identification screen sends, on a generated MP3 whose tag size and frame count it picks, with a
 * shadow player reporting a chosen duration. Helpers touch the slider at a given second,
 * long-press the step buttons for a set number of main looper tasks, and choose lengths from the
 * spinner. The tests read back the start text, the length button and the byte range handed to the
 * player. The last test checks AudioFile's frame offsets and AudioUtils' second-to-frame mapping
 * directly.
 */
package com.quavitec.ringtone.maker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.quavitec.ringtone.maker.shared.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.AudioUtils;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.quavitec.ringtone.maker.utils.audio.AudioFile;
import com.quavitec.ringtone.maker.widgets.Slider;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditSongActivityTest.RangePlayer.class)
public class EditSongActivityTest {

	@Rule
	public StandIn standIn = new StandIn();

	/** The host's player, which also keeps the byte range it was given. */
	@Implements(MediaPlayer.class)
	public static class RangePlayer extends ShadowMediaPlayer {
		/**
		 * -1 means the ranged setDataSource was never called, as when the whole file is played by
		 * path.
		 */
		long offset = -1, length = -1;

		@Implementation
		protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
			this.offset = offset;
			this.length = length;
			// Passes the call on so the shadow still records the data source and the player's
			// state.
			super.setDataSource(fd, offset, length);
		}
	}

	/** The host's media store, where album 7 has art and other albums none. */
	public static class AlbumArt extends HomeActivityTest.MediaRows {
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Only album 7 has art; for any other album the editor finds none.
			if (!uri.toString().equals("content://media/external/audio/albumart/7"))
				throw new FileNotFoundException();
			File png = new File(getContext().getCacheDir(), "art.png");
			// An 8-pixel PNG, which the editor is expected to show 30 pixels wide.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
			return ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	/**
	 * The default song's length, handed to the player as its duration.
	 */
	private static final int SONG_MS = (int) (Mp3.seconds(2000) * 1000);
	private ActivityController<EditSongActivity> controller;
	private EditSongActivity editor;
	private RangePlayer player;
	private File song;

	/** Opens the editor as SongIdentificationActivity does, on an MP3 of the given frames. */
	private void open(int tagSize, int frames, int playerMs, long albumId) throws IOException {
		// Every source reports playerMs, so a test can report a duration longer than the frames,
		// as the preview test does.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(playerMs, 0));
		// player always holds the shadow of the newest MediaPlayer, so it follows the editor if
		// the editor creates a new one.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = (RangePlayer) shadow);
		song = Mp3.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3"), tagSize, frames);
		Intent it = new Intent().setData(Uri.parse("content://media/external/audio/media/42"))
				.putExtra(Constants.SONG_INFO_PARAM, new SongInfo(song.getPath(), "Let It Be", "The Beatles", albumId))
				.putExtra(Constants.SONG_PATH_PARAM, song.getPath());
		// setup runs create, start and resume, so the editor has read the song before the test
		// goes on.
		controller = Robolectric.buildActivity(EditSongActivity.class, it).setup();
		editor = controller.get();
	}

	private void open(long albumId) throws IOException {
		open(0, 2000, SONG_MS, albumId);
	}

	private static ShadowLooper main() {
		return shadowOf(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) editor.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private String start() {
		return text(edit_song_text_view_start);
	}

	private int playIcon() {
		return shadowOf(((ImageButton) view(edit_song_button_play)).getDrawable()).getCreatedFromResId();
	}

	private static void touch(View v, int action, float x) {
		// The arguments are down time, event time, action, x, y and meta state; y is fixed because
		// the slider reads only x.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
	}

	/** Touches the slider at the given second. */
	private void slide(int action, int seconds) {
		Slider slider = view(edit_song_slider);
		int track = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
		// Inverts Slider's mapping when min is 0: with a 300-pixel track and max 52, second 10
		// lands 57.7 pixels past the left padding, which maps back to 10. The float division keeps
		// the fraction.
		touch(slider, action, slider.getPaddingLeft() + track * seconds / (float) slider.max);
	}

	private void drag(int seconds) {
		// Pressing at 0 first gives the listener the start callback before the move.
		slide(ACTION_DOWN, 0);
		slide(ACTION_MOVE, seconds);
		slide(ACTION_UP, seconds);
	}

	/** Long-presses the button for the given handler passes, releases it, and lets more pass. */
	private void hold(int id, int passes) {
		// Idling first clears pending tasks, so the passes count only the repeats of the long
		// press.
		main().idle();
		view(id).performLongClick();
		for (int i = 0; i < passes; i++)
			main().runOneTask();
		// Ten more tasks run after the release, so any repeat that outlived it would show in the
		// start time.
		touch(view(id), ACTION_UP, 0);
		for (int i = 0; i < 10; i++)
			main().runOneTask();
	}

	private void chooseLength(int index) {
		view(edit_song_button_length).performClick();
		Spinner spinner = view(edit_song_length_spinner);
		assertTrue(spinner.isPopupShowing());
		// Item i stands for i + 1 seconds, so index 9 is 10 seconds; the idle lets the editor's
		// selection callback apply the new length.
		spinner.setSelection(index);
		main().idle();
	}

	@Test
	public void opensTheSongWithItsArtStartAndDefaultLength() throws Exception {
		Robolectric.setupContentProvider(AlbumArt.class, "media");
		open(7);
		assertEquals("Let It Be", text(edit_song_title));
		assertEquals("The Beatles", text(edit_song_artist));
		ImageView art = view(edit_song_album);
		// The 8-pixel art is expected at 30 pixels wide.
		assertEquals(30, ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth());
		assertEquals("Start: 0:00.0", start());
		assertEquals("30 seconds", text(edit_song_button_length));
		Spinner spinner = view(edit_song_length_spinner);
		// Sixty lengths, from 1 second to 60 seconds.
		assertEquals(60, spinner.getCount());
		assertEquals("1 second", spinner.getItemAtPosition(0));
		assertEquals("60 seconds", spinner.getItemAtPosition(59));
		// A second open, on album 8, finds no art.
		open(8);
		assertNull(((ImageView) view(edit_song_album)).getDrawable());
	}

	@Test
	public void sliderButtonsAndLengthChooseThePart() throws Exception {
		open(0);
		slide(ACTION_DOWN, 0);
		slide(ACTION_MOVE, 10);
		assertEquals("Start: 0:10.0", start());
		slide(ACTION_UP, 10);
		view(edit_song_button_plus).performClick();
		// Each click moves the start by a tenth of a second.
		assertEquals("Start: 0:10.1", start());
		view(edit_song_button_minus).performClick();
		view(edit_song_button_minus).performClick();
		assertEquals("Start: 0:09.9", start());
		// Three passes of the long press from 9.9 s give 10.2 s, one step per pass and none after
		// the release.
		hold(edit_song_button_plus, 3);
		assertEquals("Start: 0:10.2", start());
		chooseLength(9);
		assertEquals("10 seconds", text(edit_song_button_length));
	}

	@Test
	public void startAndLengthStayWithinTheSong() throws Exception {
		open(0);
		// Stepping down from 0 stays at 0, whether by a click or a long press.
		view(edit_song_button_minus).performClick();
		hold(edit_song_button_minus, 3);
		assertEquals(0, editor.getStart(), 0);
		assertEquals("Start: 0:00.0", start());
		drag(52);
		// With the default 30-second length, the start can go no later than the song's length less
		// 30, and the slider stops at whole second 22.
		assertEquals(22, editor.getStart(), 0);
		for (int i = 0; i < 3; i++)
			view(edit_song_button_plus).performClick();
		// Three steps from 22 would pass that limit, so the start ends exactly on it, shown as
		// 0:22.2.
		assertEquals(SONG_MS / 1000.0 - 30, editor.getStart(), 1e-9);
		assertEquals("Start: 0:22.2", start());
		// Index 30 is 31 seconds, which does not fit after that start, so the length stays 30.
		chooseLength(30);
		assertEquals("30 seconds", text(edit_song_button_length));
		assertEquals(30, editor.getLength(), 0);
	}

	@Test
	public void playPlaysTheSelectedFramesPauseStopsAndClosingReleases() throws Exception {
		// A 100-byte tag and 2000 frames; the drag sets the start to 10 s.
		open(100, 2000, SONG_MS, 0);
		drag(10);
		view(edit_song_button_play).performClick();
		assertEquals(State.STARTED, player.getState());
		assertEquals(R.drawable.pause_icon, playIcon());
		// frames 382 (10 s) up to 1531 (40 s), after the tag's 110 bytes
		assertEquals(110 + 382 * 417, player.offset);
		assertEquals((1531 - 382) * 417, player.length);
		view(edit_song_button_play).performClick();
		assertEquals(State.PAUSED, player.getState());
		assertEquals(R.drawable.play_icon, playIcon());
		// Pausing, stopping and destroying the editor release the player, leaving it in END.
		controller.pause().stop().destroy();
		assertEquals(State.END, player.getState());
	}

	@Test
	public void aSongThatCannotBeReadEndsTheEditorWithAnError() throws Exception {
		// A file with no frames cannot be opened as an AudioFile, as the last test shows, so the
		// editor finishes itself with RESULT_ERROR.
		open(100, 0, SONG_MS, 0);
		assertTrue(editor.isFinishing());
		assertEquals(Constants.RESULT_ERROR, shadowOf(editor).getResultCode());
	}

	@Test
	public void previewPastTheFramesPlaysTheWholeFileForTheLengthEvenAfterAPart() throws Exception {
		// 1000 frames but a 60-second duration, so the default 30-second part runs past the last
		// frame.
		open(0, 1000, 60000, 0);
		view(edit_song_button_play).performClick();
		main().idle();
		// Past the frames, the whole file is played by path, and the ranged overload is not used.
		assertEquals(DataSource.toDataSource(song.getPath()), player.getDataSource());
		assertEquals(-1, player.offset);
		// Playback pauses at 30 s: still playing at 29.9 s, paused 0.1 s later, with the icon back
		// to play.
		main().idleFor(Duration.ofMillis(29900));
		assertEquals(State.STARTED, player.getState());
		main().idleFor(Duration.ofMillis(100));
		assertEquals(State.PAUSED, player.getState());
		assertEquals(R.drawable.play_icon, playIcon());
		// A 10-second part fits inside the frames, so the byte range is used, starting at offset 0
		// because there is no tag.
		chooseLength(9);
		view(edit_song_button_play).performClick();
		assertEquals(0, player.offset);
		view(edit_song_button_play).performClick();
		// After a pause, choosing 30 seconds again must go back to playing the whole file.
		chooseLength(29);
		view(edit_song_button_play).performClick();
		assertEquals(DataSource.toDataSource(song.getPath()), player.getDataSource());
	}

	@Test
	public void lengthNoticeShowsFromTheSecondOpenUntilDontShow() throws Exception {
		open(0);
		// The first open shows no notice.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		open(0);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ringtone length", shadowOf(notice).getTitle());
		// After the negative button is pressed, no later open shows a new notice, so the latest
		// dialog is still this one.
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		main().idle();
		assertFalse(notice.isShowing());
		open(0);
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void frameOffsetsSkipTheTagEndAfterTheLastFrameAndTimesMapToFrames() throws Exception {
		File mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp3");
		AudioFile plain = AudioFile.create(Mp3.write(mp3, 0, 3).getPath(), null);
		assertEquals(3, plain.getNumFrames());
		assertEquals(0, plain.getSeekableFrameOffset(0));
		assertEquals(2 * 417, plain.getSeekableFrameOffset(2));
		// The offset one past the last frame is the end of the file; indexes beyond that or below
		// 0 give -1.
		assertEquals(3 * 417, plain.getSeekableFrameOffset(3));
		assertEquals(-1, plain.getSeekableFrameOffset(4));
		assertEquals(-1, plain.getSeekableFrameOffset(-1));
		AudioFile tagged = AudioFile.create(Mp3.write(mp3, 100, 3).getPath(), null);
		// With a 100-byte tag, the frames start at 110.
		assertEquals(110, tagged.getSeekableFrameOffset(0));
		assertEquals(110 + 417, tagged.getSeekableFrameOffset(1));
		assertEquals(110 + 3 * 417, tagged.getSeekableFrameOffset(3));
		// 10 s maps to frame 382 and 30 s to frame 1148, truncating 382.8 and 1148.4.
		assertEquals(382, AudioUtils.secondsToFrames(tagged, 10));
		assertEquals(1148, AudioUtils.secondsToFrames(tagged, 30));
		// A file with no frames cannot be opened.
		assertThrows(IOException.class, () -> AudioFile.create(Mp3.write(mp3, 100, 0).getPath(), null));
	}
}
