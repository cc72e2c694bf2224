/*
 * Loads the top-25 song list through the song API and shows it; tapping a row opens a dialog whose
 * items come from R.array.types_top25_links, and each choice opens a web link for that song in
 * whatever app handles ACTION_VIEW. With no connection, an empty result or an API error the screen
 * only shows a toast. The progress dialog created in reloadView is closed by whichever of
 * onResults or onError is called.
 */
package com.quavitec.ringtone.maker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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
import com.quavitec.ringtone.maker.utils.activity.ActivityUtils;

import java.net.URLEncoder;

public class Top25Activity extends TrackedListActivity implements APIDelegate<SongList>,AdWhirlLayout.AdWhirlInterface {
   
   private ProgressDialog progress = null;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      getWindow().setFormat(PixelFormat.RGBA_8888);

      setContentView(R.layout.top25);
      
      ListView lv = getListView();
      lv.setTextFilterEnabled(true);
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            Song song = (Song) getListAdapter().getItem(position);
            // The dialog is built anew for each tap and captures this song as final, so the choice
            // handler reads the row that was tapped.
            showLinkDialog(song);
         }
      });
      
      reloadView();
      
      Services.callJustTapForTap(this, (LinearLayout) findViewById(R.id.song_identification_ad));
   }
   
   private void showLinkDialog(final Song song) {
      AlertDialog ad = new AlertDialog.Builder(this)
         .setTitle(R.string.top25_link_type_title)
         .setCancelable(true)
         .setItems(R.array.types_top25_links, new DialogInterface.OnClickListener() {
               
             @Override
             public void onClick(DialogInterface dialog, int which) {
               // Both links use these two strings; for example title "My Song" and artist "The
               // Band" give title=My+Song in the first link, while the second joins them as "My
               // Song The Band", encodes that to "My+Song+The+Band" and then to
               // "My%2BSong%2BThe%2BBand".
               String songName = song.getTitle();
               String artistName = song.getArtist();
               // which is the index of the tapped item in the array; indices other than 0 and 1 do
               // nothing.
               if (which == 0) {
                  // The one-argument URLEncoder.encode uses the platform default charset and turns
                  // spaces into plus signs; artist and title each appear twice, under the plain
                  // and the thp-prefixed parameter names.
                  String url = "http://linktwist.me/cEoH?track=1674_31539_0&artist=" + URLEncoder.encode(artistName) +
                     "&title=" + URLEncoder.encode(songName) + "&thpartist=" + URLEncoder.encode(artistName) +
                     "&thptitle=" + URLEncoder.encode(songName);
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  // ACTION_VIEW with an http URI lets the system pick a handler; if none is
                  // installed startActivity throws ActivityNotFoundException.
                  intent.setData(Uri.parse(url));
                  startActivity(intent);
               }
               else if(which == 1) {
                  // The target inside location is already percent-encoded, so the song and artist,
                  // joined by a space, are encoded twice: once for the target, once for location.
                  String url = "http://linktwist.me/ci9a?location=http%3A%2F%2Fwww.amazon.com%2Fs%3Fie%3DUTF8%26ref%255F%3Dnb%255Fss%255Fdmusic%26field-keywords%3D=" + 
                     URLEncoder.encode(URLEncoder.encode(songName + " " + artistName)) + 
                     "=%26url%3Dsearch-alias%253Ddigital-music";
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(url));
                  startActivity(intent);
               }
            }

         }).create();
      ad.show();
   }
   
   private void reloadView() {
      // Without a connection no request is made and no progress dialog is created.
      if(NetUtils.hasConnectivity(this, true)) {
         progress = new ProgressDialog(this);
         progress.setIndeterminate(true);
         progress.setMessage(getString(R.string.song_identification_loading_popular_edits));
         progress.show();
         // Results come back through onResults or onError with this activity as the delegate.
         Services.getMakeTonesAPI().newListOfSongsTop25(this);
      }
      else {
         Toast.makeText(this, "No network connection.", Toast.LENGTH_LONG).show();
      }
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      ActivityUtils.dispatchOnActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   public void onResults(SongList songList) {
      if(songList != null && songList.getSongs() != null && songList.getSongs().size() > 0) {
         // The adapter is only replaced for a non-empty list; this screen passes true as the
         // adapter's last argument where the identification screen passes false.
         setListAdapter(new SongListAdapter(Top25Activity.this, R.layout.top25, songList,true));
      } else {
         Toast.makeText(this, "songlist null or empty", Toast.LENGTH_LONG).show();
      }
      // Dismissed on both branches, so the dialog closes even when only the toast is shown.
      progress.dismiss();
   }

   @Override
   public void onError(Throwable throwable) {
      progress.dismiss();
      Toast.makeText(this, "API error", Toast.LENGTH_LONG).show();
   }

   @Override
   public void adWhirlGeneric() {}

   @Override
   protected void onStart() {
      super.onStart();
      // Opens the analytics session for this screen; onStop ends it, so both calls must stay
      // paired.
      FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");      
   }

   @Override
   protected void onStop() {
      super.onStop();
      FlurryAgent.onEndSession(this);
   }
}
