/*
 * Shows songs matching the title and artist passed in as a SongInfo extra, so the user can pick
 * one before moving on to EditSongActivity. reloadView starts the request with this activity as
 * delegate, and onResults or onError later fill the list or give up. Every path ends in
 * goToEditSongActivity, which forwards the incoming data URI and extras plus the chosen song's
 * fields, or no song. songCount, set in onResults, is what the click listener checks before
 * reading a row.
 */
package com.quavitec.ringtone.maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adwhirl.AdWhirlLayout;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.quavitec.ringtone.maker.adapters.SongListAdapter;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.model.Song;
import com.quavitec.ringtone.maker.model.SongList;
import com.quavitec.ringtone.maker.services.Services;
import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.NetUtils;
import com.quavitec.ringtone.maker.utils.SongInfo;
import com.quavitec.ringtone.maker.utils.activity.ActivityUtils;

public class SongIdentificationActivity extends TrackedListActivity implements APIDelegate<SongList>,AdWhirlLayout.AdWhirlInterface {
   
   private ProgressDialog progress = null;
   
   private Uri selectedsongUri;
   private int songCount;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      getWindow().setFormat(PixelFormat.RGBA_8888);

      setContentView(R.layout.song_identification);
      
      Intent intent = getIntent();
      // Kept so the editor started later receives the same song URI this activity was opened with.
      selectedsongUri = intent.getData();

      ListView lv = getListView();
      lv.setTextFilterEnabled(true);
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            Song song = null;
            // Positions at or past songCount open the editor without a song; before onResults sets
            // it, songCount is 0, so any click gives null.
            if(position < songCount) {
               song = (Song) getListAdapter().getItem(position);
            }
            goToEditSongActivity(song);
         }
      });
      
      reloadView();
      
      Services.callJustTapForTap(this, (LinearLayout) findViewById(R.id.song_identification_ad));
   }
   
   private void reloadView() {
      if(NetUtils.hasConnectivity(this, true)) {
         progress = new ProgressDialog(this);
         progress.setIndeterminate(true);
         progress.setMessage(getString(R.string.song_identification_loading_popular_edits));
         progress.show();
         // With no SongInfo there is nothing to search for, so the dialog just shown is closed and
         // the editor opens with no song.
         SongInfo songInfo = (SongInfo) getIntent().getExtras().get(Constants.SONG_INFO_PARAM);
         if(songInfo != null) {
            // The answer arrives later through onResults or onError, which both dismiss the
            // progress dialog.
            Services.getMakeTonesAPI().newListOfSongs(this, songInfo.getTitle(), songInfo.getArtist());
         }
         else {
            progress.dismiss();
            goToEditSongActivity(null);
         }
      }
      else {
         goToEditSongActivity(null);
      }
   }
   
   private void goToEditSongActivity(Song song) {
      Intent intent = new Intent(this,EditSongActivity.class);
      intent.setData(selectedsongUri);
      // All incoming extras are copied first, so the song extras added below sit beside whatever
      // the caller passed.
      intent.putExtras(getIntent().getExtras());
      if(song != null) {
         intent.putExtra(Constants.SONG_ID_PARAM,song.getId());
         intent.putExtra(Constants.QUERY_ID_PARAM,song.getQueryId());
         intent.putExtra(Constants.TITLE_PARAM,song.getTitle());
         intent.putExtra(Constants.ARTIST_PARAM,song.getArtist());
      }
		// Results for NEXT_STEP_REQUEST are handed to ActivityUtils.dispatchOnActivityResult in
		// onActivityResult.
		startActivityForResult(intent, Constants.NEXT_STEP_REQUEST);
	}
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      ActivityUtils.dispatchOnActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   public void onResults(SongList songList) {
      // A null list, null songs or zero songs are all treated as no match and skip to the editor
      // without a song.
      if(songList != null && songList.getSongs() != null && songList.getSongs().size() > 0) {
         // Recorded before the adapter is set so the click listener can bound its lookups by the
         // number of songs returned.
         songCount = songList.getSongs().size();
         setListAdapter(new SongListAdapter(SongIdentificationActivity.this, R.layout.song_identification, songList,false));
      } else {
         goToEditSongActivity(null);
      }
      progress.dismiss();
   }

   @Override
   public void onError(Throwable throwable) {
      progress.dismiss();
      goToEditSongActivity(null);
   }

   @Override
   public void adWhirlGeneric() {}

   @Override
   protected void onStart() {
      super.onStart();
      // Opens the analytics session for this screen; onStop ends it, so the two calls must stay
      // paired.
      FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");      
   }

   @Override
   protected void onStop() {
      super.onStop();
      FlurryAgent.onEndSession(this);
   }
}
