/*
 * Adapts a SongList for either the top 25 screen or the identification screen, chosen by the top25
 * flag at construction. Both row layouts use the same title and artist view ids, so getView fills
 * them the same way.
 */
package com.quavitec.ringtone.maker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitec.ringtone.maker.model.Song;
import com.quavitec.ringtone.maker.model.SongList;
import com.quavitec.ringtone.maker.shared.R;

/**
 * A row per song with its title and artist. The identification list ends with one more row, "none
 * of these", whose item is null.
 */
public class SongListAdapter extends BaseAdapter {

	private Context context;
	private SongList songList;
	private boolean top25;

	public SongListAdapter(Context context, int resource, SongList songList, boolean top25) {
		this.context = context;
		this.songList = songList;
		this.top25 = top25;
	}

	public int getCount() {
		// For example, three songs give four rows when identifying and three in the top 25.
		return songList.getSongs().size() + (top25 ? 0 : 1);
	}

	public Song getItem(int position) {
		// Past the last song, which happens only when top25 is false, this returns null, and
		// getView shows the no-match row for it.
		return position < songList.getSongs().size() ? songList.getSongs().get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The flag never changes for an adapter, so a recycled row always has the layout this
		// adapter inflates.
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(context).inflate(top25 ? R.layout.top25_row : R.layout.song_indentification_row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.song_identification_row_title);
		TextView artist = (TextView) row.findViewById(R.id.song_identification_row_artist);
		Song song = getItem(position);
		if (song != null) {
			title.setText(song.getTitle());
			artist.setText(song.getArtist());
		} else {
			title.setText(R.string.song_identification_text_view_no_songs_title);
			artist.setText(R.string.song_identification_text_view_no_songs_description);
		}
		return row;
	}
}
