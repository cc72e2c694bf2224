/*
 * Adapts a PopularEditList for a list view, binding each row's play button, start button and
 * rating bar to one PopularEdit. All changes to the editor go through the SongEditorDelegate, and
 * the adapter holds no state beyond the list, which it reads on every call.
 */
package com.quavitec.ringtone.maker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.quavitec.ringtone.maker.SongEditorDelegate;
import com.quavitec.ringtone.maker.model.PopularEdit;
import com.quavitec.ringtone.maker.model.PopularEditList;
import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.FormatUtils;

/**
 * A row per popular edit: play previews it, the start button shows its start and length and makes
 * them the editor's, and the stars show how often it was saved.
 */
public class PopularEditListAdapter extends BaseAdapter {

	private Context context;
	private PopularEditList editList;
	private SongEditorDelegate delegate;

	public PopularEditListAdapter(Context context, int resource, PopularEditList editList, SongEditorDelegate delegate) {
		this.context = context;
		this.editList = editList;
		this.delegate = delegate;
	}

	public int getCount() {
		// Reads the list's current size, so edits added to it appear after notifyDataSetChanged.
		return editList.getEdits().size();
	}

	public PopularEdit getItem(int position) {
		return editList.getEdits().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row keeps its old views, so the listeners are set again on every bind to capture
	 * this position's edit rather than the one the row showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(context).inflate(R.layout.popular_edit_row, parent, false);
		final PopularEdit edit = getItem(position);
		final ImageButton play = (ImageButton) row.findViewById(R.id.popular_edit_button_play);
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delegate.togglePlayback(play, edit.getStart());
			}
		});
		Button start = (Button) row.findViewById(R.id.popular_edit_button_start);
		// The length is cut to whole seconds for both the label and the plural choice, e.g. 29.7 s
		// shows as 29.
		int seconds = (int) edit.getLength();
		start.setText(FormatUtils.formatSeconds(edit.getStart()) + " · "
				+ context.getResources().getQuantityString(R.plurals.edit_song_duration, seconds, seconds));
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Length on both sides of the start: each is checked against the other's old value.
				delegate.onLengthChanged(edit.getLength());
				delegate.onStartTimeChanged(edit.getStart(), true);
				delegate.onLengthChanged(edit.getLength());
			}
		});
		RatingBar rating = (RatingBar) row.findViewById(R.id.popular_edit_rating_bar);
		// The stars show the save count capped at the bar's size, e.g. 12 saves on a five-star bar
		// fill all five.
		rating.setRating(Math.min(edit.getCount(), rating.getNumStars()));
		return row;
	}
}
