/*
 * Services holds the one instance, an AsyncMakeTonesAPI. The methods return nothing, and each
 * result arrives only through the delegate's onResults or onError.
 */
package com.quavitec.ringtone.maker.api;

import com.quavitec.ringtone.maker.model.EmptyResponse;
import com.quavitec.ringtone.maker.model.PopularEditList;
import com.quavitec.ringtone.maker.model.SongList;

/**
 * The calls the app makes to the MakeTones server. Every answer reaches the given delegate.
 */
public interface MakeTonesAPI {

	public void setSession(APIDelegate<EmptyResponse> delegate);

	public void newListOfSongs(APIDelegate<SongList> delegate, String title, String artist);

	public void newListOfSongsTop25(APIDelegate<SongList> delegate);

	public void getPopularEdits(APIDelegate<PopularEditList> delegate, String songId);

	/**
	 * Times are in seconds. ExportActivity passes start + duration as end and the whole song's
	 * length as total, and uses this form only when it has both ids.
	 */
	public void saveRingtoneForExistingSong(APIDelegate<EmptyResponse> delegate, String queryId, String songId, double start, double end, double total);

	public void saveRingtoneForNewSong(APIDelegate<EmptyResponse> delegate, String title, String artist, double start, double end, double total);
}
