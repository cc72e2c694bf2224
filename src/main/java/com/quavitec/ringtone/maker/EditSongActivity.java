/*
 * Lets the user choose a segment of a song to turn into a ringtone, preview it, and then hand the
 * choice to the next screen. A slider and plus/minus buttons set the start second, and a spinner
 * sets the length. Every start change goes through onStartTimeChanged, which keeps start plus
 * length within the song's duration. Playback runs startPlaying, then loadAndSeek. The segment
 * either plays at once from a byte-range source, or the player seeks in the whole file and
 * onSeekComplete starts it and schedules a stop after the length. Popular edits for the song are
 * fetched asynchronously and shown as the list, and the chosen start and length travel to the
 * export screens as extras.
 */
package com.quavitec.ringtone.maker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdConfig;
import com.pontiflex.mobile.webview.sdk.IAdManager;
import com.quavitec.ringtone.maker.adapters.PopularEditListAdapter;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.model.PopularEditList;
import com.quavitec.ringtone.maker.services.Services;
import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.AudioUtils;
import com.quavitec.ringtone.maker.utils.FormatUtils;
import com.quavitec.ringtone.maker.utils.NetUtils;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.quavitec.ringtone.maker.utils.activity.ActivityUtils;
import com.quavitec.ringtone.maker.utils.audio.AudioFile;
import com.quavitec.ringtone.maker.widgets.Slider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EditSongActivity extends TrackedListActivity implements
		APIDelegate<PopularEditList>, SongEditorDelegate, Slider.OnPositionChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, AdapterView.OnItemSelectedListener, AdWhirlLayout.AdWhirlInterface {

	/**
	 * Set only when the popular-edits request is sent in reloadView; onResults and onError dismiss
	 * it.
	 */
	private ProgressDialog progress = null;
	private Slider slider = null;
	private Button lengthButton = null;
	private ImageButton plusButton = null;
	private ImageButton minusButton = null;
	private ImageButton playButton = null;
	private Button createButton = null;
	private TextView startText = null;
	/**
	 * Button that shows the pause icon while a preview plays. stopPlaying restores its play icon
	 * and clears it, and togglePlayback compares it with the pressed button to decide whether a
	 * new preview should begin.
	 */
	private ImageButton currentPlayingButton = null;
	private TextView noResults = null;
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Recorded when a plus/minus long press begins, so playback can be restarted from the new
	 * start once the finger lifts; each repeated step stops playback.
	 */
	private boolean wasPlaying = false;
	/**
	 * touchHandler runs the repeating plus/minus steps, while playHandler holds the delayed
	 * stopTask that ends a preview after its length.
	 */
	private Handler touchHandler = new Handler();
	private Handler playHandler = new Handler();
	/**
	 * Captured when a slider drag begins, because onPositionChanged pauses playback on every move
	 * during the drag.
	 */
	private boolean wasPlayingBeforeChangeSlider = false;

	/**
	 * Each run moves start 0.1 s later and posts itself again at once, so it keeps repeating until
	 * stopTimer removes it on ACTION_UP. Passing false means a step never restarts playback
	 * itself.
	 */
	private Runnable plusTask = new Runnable() {
		public void run() {
			start = start + .1f;
			onStartTimeChanged(start, false);
			startTimer(this);
		}
	};

	/**
	 * Steps 0.1 s earlier; a result below zero is rejected by onStartTimeChanged, so start stops
	 * at 0 while the task keeps running.
	 */
	private Runnable minusTask = new Runnable() {
		public void run() {
			onStartTimeChanged(start - .1f, false);
			startTimer(this);
		}
	};

	/**
	 * Posted by onSeekComplete to pause the preview once the chosen length has played.
	 */
	private Runnable stopTask = new Runnable() {
		public void run() {
			stopPlaying();
		}
	};

	/**
	 * Removing before posting keeps at most one pending copy of the task in the queue.
	 */
	private void startTimer(Runnable task) {
		touchHandler.removeCallbacks(task);
		touchHandler.post(task);
	}

	private void stopTimer(Runnable task) {
		if (touchHandler != null)
			touchHandler.removeCallbacks(task);
	}

	private void showAppLeads() {

		IAdManager adManager = AdManagerFactory.createInstance(getApplication());

		IAdConfig adConfig = adManager.getAdConfig();

		if (adManager.hasValidRegistrationData()) {
			adConfig.setWithSingleOffer(false);

			adManager.showAd(adConfig);

		} else {
			adManager.showAd(adConfig);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// try to clean up the player
		stopPlaying();
		// Cleared before release so a pending stop cannot run against the released player.
		playHandler.removeCallbacks(stopTask);
		mp.release();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// try to clean up the player
		stopPlaying();
	}

	/**
	 * Pauses the preview and forwards this screen's intent data and extras, plus the chosen start
	 * and length in seconds, to the next step. The song id is added only when known. The create
	 * button always passes true.
	 */
	private void goToExportActivity(boolean showSilverPath) {
		stopPlaying();
		Intent it = null;
		if (showSilverPath)
			it = new Intent(EditSongActivity.this, SilverPathActivity.class);
		else
			it = new Intent(EditSongActivity.this, ExportActivity.class);
		
		
		it.setData(getIntent().getData());
		it.putExtras(getIntent().getExtras());
		
		if (songId != null)
			it.putExtra(Constants.SONG_ID_PARAM, songId);
		
		it.putExtra(Constants.START_SECONDS_PARAM, getStart());
		it.putExtra(Constants.DURATION_SECONDS_PARAM, getLength());

		startActivityForResult(it, Constants.NEXT_STEP_REQUEST);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results for the NEXT_STEP_REQUEST launch are handled by ActivityUtils.
	    ActivityUtils.dispatchOnActivityResult(this,requestCode, resultCode, data);
	}
	
	private Uri selectedsongUri;
	private String songId;
	private SongInfo songInfo;
	private AudioFile audioFile;
	private File audioSource;
	private String songPath;
	 private Spinner spinner;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.edit_song);
	
		Intent it = getIntent();
		selectedsongUri = it.getData();
		songPath = it.getExtras().getString(Constants.SONG_PATH_PARAM);
		songId = it.getExtras().getString(Constants.SONG_ID_PARAM);
		// Playback and duration use the path inside SongInfo, not songPath.
		songInfo = (SongInfo)it.getExtras().get(Constants.SONG_INFO_PARAM);
		startText = (TextView) findViewById(R.id.edit_song_text_view_start);
		
		try {
			// The parsed file provides the frame offsets that loadAndSeek needs. The player is
			// prepared on the whole file first so the duration is known before the slider range is
			// set.
			audioFile = AudioFile.create(songInfo.getPath(), null);
			audioSource = new File(songInfo.getPath());
			mp.reset();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(audioSource.getAbsolutePath());
			mp.prepare();
			// MediaPlayer reports milliseconds, e.g. 215000 becomes 215.0 seconds.
			duration = mp.getDuration() * 0.001; // Get duration seconds
			
		} catch (IOException e) {
			// The song can't be read: end with an error, which the screens before this one report.
			setResult(Constants.RESULT_ERROR);
			finish();
			return;
		}

	

		slider = (Slider) findViewById(R.id.edit_song_slider);
		slider.setBackground(this.getResources().getDrawable(R.drawable.bg_slider_selected));
		slider.setBackgroundProgress(this.getResources().getDrawable(R.drawable.bg_slider_static));
		slider.setKnob(this.getResources().getDrawable(R.drawable.drag_slider_handle_states));
		slider.setOnPositionChangedListener(this);
		// The slider works in whole seconds, so a 215.7 s song gets max 215.
		slider.max = (int)duration; 
		slider.min = 0;
			
		// Runs while length is still 0, so start 0 is accepted and the start label gets its first
		// text.
		onStartTimeChanged(0, false);

		plusButton = (ImageButton) findViewById(R.id.edit_song_button_plus);
		plusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A single tap moves 0.1 s and, because true is passed, resumes the preview from
				// the new start if one was playing.
				onStartTimeChanged(start + .1f, true);
			}
		});

		plusButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				wasPlaying = mp.isPlaying();
				startTimer(plusTask);
				return false;
			}
		});

		plusButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {

				// On finger lift the repeat stops. If a preview was playing before the long press,
				// togglePlayback starts it again from the new start, since the steps paused it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					stopTimer(plusTask);

					if (wasPlaying) {
						togglePlayback();
						wasPlaying = false;
					}
				}
				return false;
			}
		});

		minusButton = (ImageButton) findViewById(R.id.edit_song_button_minus);
		minusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onStartTimeChanged(start - .1f, true);
			}
		});

		minusButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				wasPlaying = mp.isPlaying();
				startTimer(minusTask);
				return false;
			}
		});

		minusButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					stopTimer(minusTask);

					if (wasPlaying) {
						togglePlayback();
						wasPlaying = false;
					}
				}

				return false;
			}
		});

		playButton = (ImageButton) findViewById(R.id.edit_song_button_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				togglePlayback();
			}
		});

		createButton = (Button) findViewById(R.id.edit_song_button_create);
		createButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToExportActivity(true);
			}
		});

		spinner = (Spinner) findViewById(R.id.edit_song_length_spinner);
		spinner.setOnItemSelectedListener(this);
	    
		// Entry i of the spinner holds i+1 seconds, which onItemSelected and onLengthChanged
		// convert with +1 and -1. For example, a maximum of 30 gives 30 entries, and position 29
		// means 30 seconds.
		int maxSecondsAllowed = Services.getBehaviorProvider().getMaxSecondsAllowed();
		ArrayList<String> choices = new ArrayList<String>(maxSecondsAllowed); // Init array string for spinner adapter
		for (int i = 1; i <= maxSecondsAllowed; ++i) { 
			String pluralValue = getResources().getQuantityString(R.plurals.edit_song_duration, i, i);
			choices.add(pluralValue);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item, choices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		lengthButton = (Button) findViewById(R.id.edit_song_button_length);
		// When length is not editable, the button is disabled and the hint is hidden; the spinner
		// is opened only through that button.
		boolean isLengthEditable = Services.getBehaviorProvider().isLengthEditable();
		lengthButton.setEnabled(isLengthEditable);
		lengthButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				spinner.performClick();
			}
		});

		TextView tapEdit = (TextView) findViewById(R.id.edit_song_tap_edit);
		tapEdit.setVisibility(isLengthEditable ? View.VISIBLE : View.INVISIBLE);

		
		TextView songTitle = (TextView) findViewById(R.id.edit_song_title);
		TextView artist = (TextView) findViewById(R.id.edit_song_artist);
		
		songTitle.setText(songInfo.getTitle());
		artist.setText(songInfo.getArtist());
		
		ImageView image = (ImageView) this.findViewById(R.id.edit_song_album);
		
		// Artwork is looked up only for a positive album id, and the layout default stays when
		// none is found.
		if (songInfo.getAlbumId() > 0) {
			Bitmap albumImage = AudioUtils.getArtworkQuick(this, songInfo.getAlbumId(), 30, 30);
			
			if (albumImage != null) {
				image.setImageBitmap(albumImage);
			}
		}
		
		noResults = (TextView) findViewById(R.id.edit_song_no_results);
		
		// Start is 0 here, so the default length is accepted whenever it fits within the duration.
		onLengthChanged(Services.getBehaviorProvider().getDefaultRingtoneLength());
				
		reloadView();
        Services.callJustTapForTap(this, (LinearLayout)findViewById(R.id.edit_song_ad));
	}


	private void reloadView() {
		// The request needs both a song id and connectivity; otherwise the empty state and the
		// length alert appear at once. The answer comes back through onResults or onError, since
		// this activity is passed as the delegate.
		if (songId != null && NetUtils.hasConnectivity(this, true)) {
			progress = new ProgressDialog(this);
			progress.setIndeterminate(true);
			progress.setMessage(getString(R.string.edit_song_loading_popular_edits));
			progress.show();
			Services.getMakeTonesAPI().getPopularEdits(this, songId);
		} else {
			noResults.setVisibility(View.VISIBLE);
			showNotificationLenghAlert();
		}
	}

	/**
	 * The list is filled only when at least one edit comes back; the adapter also receives this
	 * activity.
	 */
	public void onResults(PopularEditList result) {
		if (result != null && result.getEdits() != null
				&& result.getEdits().size() > 0) {
			setListAdapter(new PopularEditListAdapter(this, R.layout.edit_song,
					result, this));
			noResults.setVisibility(View.GONE);
		} else {
			noResults.setVisibility(View.VISIBLE);
		}

		progress.dismiss();
		
		// The alert is shown after the request ends on both paths, so it never appears over the
		// loading dialog.
		showNotificationLenghAlert();
	}

	public void onError(Throwable e) {
		progress.dismiss();
		noResults.setVisibility(View.VISIBLE);
		
		showNotificationLenghAlert();
	}

	// Slider changed handler
	public void onPositionChanged(Slider slider, int oldPosition,
			int newPosition) {
		// Each slider move pauses the preview and moves start without resuming; positions beyond
		// the duration are ignored.
		if (mp != null) {
			stopPlaying();
			if (newPosition <= getDuration())
				onStartTimeChanged(newPosition, false);
		}
	}

	public void onPositionChangeStart() {
		wasPlayingBeforeChangeSlider = mp.isPlaying();
	}

	/**
	 * If a preview was playing when the drag began, it restarts directly from the dropped
	 * position. Otherwise start is set through onStartTimeChanged, which plays nothing because the
	 * player is stopped.
	 */
	public void onPositionChangeCompleted(int newPosition) {
		if (wasPlayingBeforeChangeSlider)
			startPlaying(playButton, newPosition);
		else
			onStartTimeChanged(slider.pos, true);
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		stopPlaying();
	}

	/**
	 * Acts only while playing and uses pause; loadAndSeek resets the player before the next
	 * preview anyway.
	 */
	private synchronized void stopPlaying() {
		// stop playing
		if (mp.isPlaying()) {
			mp.pause();
			playHandler.removeCallbacks(stopTask);

			if (currentPlayingButton != null) {
				currentPlayingButton.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
				currentPlayingButton = null;
			}
		}
	}

	/**
	 * currentStart records where this preview began, for getStop.
	 */
	private synchronized void startPlaying(ImageButton sender, double startSecs) {
		if (mp.isPlaying())
			stopPlaying();

		currentPlayingButton = sender;

		if (currentPlayingButton != null)
			currentPlayingButton.setImageDrawable(getResources().getDrawable(R.drawable.pause_icon));

		currentStart = startSecs;
		loadAndSeek(startSecs);
	}

	private synchronized void loadAndSeek(double pos) {
		// When the device can seek, play only the byte range of the selected
		// part; otherwise seek within the whole file.
		boolean seeked = false;

		// For example, pos 10 with length 30 converts 10 s and 40 s to frames and then to byte
		// offsets. A negative offset makes the code use the whole file instead.
		int startFrame = AudioUtils.secondsToFrames(audioFile, pos);
		int endFrame = AudioUtils.secondsToFrames(audioFile, length + pos);
		int startOffset = audioFile.getSeekableFrameOffset(startFrame);
		int endOffset = audioFile.getSeekableFrameOffset(endFrame);
		
		try {
			if (Services.getDeviceCanSeek() && startOffset >= 0 && endOffset >= 0) {
				try {
					mp.reset();
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// The descriptor is passed with offset startOffset and length endOffset -
					// startOffset, so the player sees only the segment and position 0 is its
					// start. The player keeps its own reference to the descriptor, so the stream
					// can be closed before prepare.
					FileInputStream subsetInputStream = new FileInputStream(
							audioSource.getAbsolutePath());

					// seek up to the correct pos
					mp.setDataSource(
							subsetInputStream.getFD(),
							startOffset,
							endOffset - startOffset);
					subsetInputStream.close();

					mp.prepare();
					seeked = true;

				} catch (Exception e) {
					// Any failure on the byte-range path falls back to the whole file; if that
					// also throws an IOException, the outer catch leaves seeked false.
					mp.reset();
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.setDataSource(audioSource.getAbsolutePath());
					mp.prepare();
					seeked = false;
				}
			} else {
				mp.reset();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setDataSource(audioSource.getAbsolutePath());
				mp.prepare();
			}
		} catch (IOException e) {
			seeked = false;
		}
		

		mp.setOnCompletionListener(EditSongActivity.this);
		// A byte-range source ends by itself at the segment end, and the completion listener
		// pauses it. On a whole-file source the player seeks in milliseconds, e.g. 12.3 s becomes
		// 12300, and onSeekComplete starts it.
		if (!seeked) // seek didn't work, so we're playing back the whole thing
		{
			mp.setOnSeekCompleteListener(this);
			mp.seekTo((int) (pos * 1000.0));
		} else {
			mp.start();
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		playHandler.removeCallbacks(stopTask);
		// The cast applies to the length before multiplying, so a 30.0 s length gives 30000 ms,
		// and any fraction of a second is dropped.
		playHandler.postDelayed(stopTask, (long) getLength() * 1000);
		mp.start();
	}

	public void togglePlayback() {
		togglePlayback(playButton, getStart());
	}

	/**
	 * When a preview is playing, pressing the same button just stops it, while a different button
	 * stops it and starts a new preview at startSecs. When nothing is playing, it starts.
	 */
	public void togglePlayback(ImageButton sender, double startSecs) {
		if (mp.isPlaying()) {
			boolean startNew = currentPlayingButton != null
					&& !currentPlayingButton.equals(sender);
			stopPlaying();

			if (startNew)
				startPlaying(sender, startSecs);
		} else
			startPlaying(sender, startSecs);
	}

	/**
	 * Chosen start in seconds; onStartTimeChanged stores it only when it is at least 0 and start
	 * plus length fits within duration.
	 */
	private double start;

	private double length;

	/**
	 * Start of the preview last begun, which can differ from start after a slider drop.
	 */
	private double currentStart;

	/**
	 * Song length in seconds, set once in onCreate.
	 */
	private double duration;

	public synchronized void onStartTimeChanged(double startSecs,
			boolean resumePlayback) {
		onStartTimeChanged(currentPlayingButton, startSecs, resumePlayback);
	}

	public synchronized void onStartTimeChanged(ImageButton sender,
			double startSecs, boolean resumePlayback) {
		// This local shadows the long-press field of the same name.
		boolean wasPlaying = mp.isPlaying();
		stopPlaying();

		// Clamps a start that would run past the end. For example, duration 215 and length 30 turn
		// a request for 200 into 185. If length exceeds duration the result is negative, and the
		// check below rejects it.
		if ((startSecs + getLength()) > getDuration())
			startSecs = getDuration() - getLength();

		// The slider moves, truncated to whole seconds, even when the value is then rejected.
		slider.setPosition((int)startSecs);
		if (startSecs >= 0 && (getLength() + startSecs) <= getDuration()) {
			this.start = startSecs;
			startText.setText(getString(R.string.edit_song_text_view_start,
					FormatUtils.formatSeconds(this.start)));

			// Resumes only when asked and when a preview was playing before this change stopped
			// it.
			if (resumePlayback && wasPlaying)
				startPlaying(sender, startSecs);
		}
	}

	public void onLengthChanged(double value) { // change only when we don't go over the duration
		// A length that would push start past the duration is ignored, and the spinner and button
		// go back to the old value.
		if(start + value <= getDuration()){
			// For example, with start 190 and duration 215, a value of 30 gives 220, which is
			// rejected, and the spinner goes back to the current length. With length still 0,
			// nothing is reset.
			spinner.setSelection((int)value -1);
			this.length = value;
			int seconds = (int)this.length;
			String pluralValue = getResources().getQuantityString(R.plurals.edit_song_duration, seconds, seconds);
			lengthButton.setText(pluralValue);
		} else if (length > 0)
			spinner.setSelection((int)length - 1);
	}

	public double getStart() {
		return this.start;
	}

	/**
	 * End of the preview last started, measured from currentStart rather than start.
	 */
	public double getStop() {
		return this.currentStart + this.length;
	}

	public double getDuration() {
		return this.duration;
	}

	public double getLength() {
		return this.length;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// The spinner position is 0-based, so position 0 means one second.
		onLengthChanged(pos+1);
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Reads a counter from the application object. The dialog appears only when the counter
	 * exceeds 1. "Don't show" sets it to -1, and since addNotificationLength is called only for
	 * values of 0 or more, counting then stops.
	 */
	private void showNotificationLenghAlert() {
		
		URMApplication app = (URMApplication) getApplication();
		int seconds = app.getNotificationLength();
		if (seconds > 1){
			new AlertDialog.Builder(this)
	        .setTitle(R.string.edit_song_notification_length_title)
	        .setCancelable(true)
	        .setMessage(R.string.edit_song_notification_length_msg)
	        .setNegativeButton(R.string.edit_song_notification_length_dont_show,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                    	((URMApplication)getApplication()).setNotificationLength(-1);	                    }
	                })
	        .setPositiveButton(R.string.edit_song_notification_length_ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
	        .show();
			
		}
		
		if (seconds >= 0)
			app.addNotificationLength();
	}

	@Override
	/**
	 * Required by the AdWhirlInterface interface.
	 */
	public void adWhirlGeneric() {
	}
	
	 @Override
	 protected void onStart()
	 {
		 super.onStart();
		 // Opens the analytics session that onStop closes.
		 FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
	 }

	 @Override
	 protected void onStop()
	 {
		 super.onStop();
		 // try to clean up the player
		 stopPlaying();
		 
		 FlurryAgent.onEndSession( this );
	 }
	
}
