/*
 * Implements the API by starting one GET task per call, with URLs built from string resources and
 * filled with the call's arguments. The constructor resolves each path once by prefixing the
 * endpoint resource. Every request carries the same user, password, credentials delegate, udid and
 * trial values. Each method returns at once, and results arrive later through the given delegate
 * on the UI thread.
 */
package com.quavitec.ringtone.maker.api.impl;

import android.content.Context;

import com.quavitec.ringtone.maker.api.APICredentialsDelegate;
import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.api.MakeTonesAPI;
import com.quavitec.ringtone.maker.model.EmptyResponse;
import com.quavitec.ringtone.maker.model.PopularEditList;
import com.quavitec.ringtone.maker.model.SongList;
import com.quavitec.ringtone.maker.shared.R;

public class AsyncMakeTonesAPI implements MakeTonesAPI {
	
	private String user, password, udid, trial;
	private APICredentialsDelegate apiCredentialsDelegate;
	
	private String endPoint;
	private String sessionPath;
	private String queryPath;
	private String top25Path;
	private String assetsPath; //not used in this class
	private String popularEditsPath;
	private String savePath;
	private String createSongPath;
	
	public AsyncMakeTonesAPI(Context context, String user, String password, APICredentialsDelegate apiCredentialsDelegate, String udid, String trial){
		this.user = user;
		this.password = password;
		this.udid = udid;
		this.trial = trial;
		this.apiCredentialsDelegate = apiCredentialsDelegate;
		
		// Each path resource is a format pattern whose placeholders are filled in order from the
		// arguments the matching method below passes.
		endPoint = context.getString(R.string.endPoint);
		sessionPath = endPoint + context.getString(R.string.sessionPath);
		queryPath = endPoint + context.getString(R.string.queryPath);
		top25Path = endPoint + context.getString(R.string.top25Path);
		assetsPath = context.getString(R.string.assetsPath);
		popularEditsPath = endPoint + context.getString(R.string.popularEditsPath);
		savePath = endPoint + context.getString(R.string.savePath);
		createSongPath = endPoint + context.getString(R.string.createSongPath);
	}
	
	@Override
	public void setSession(APIDelegate<EmptyResponse> delegate) {
		// In every request, udid and trial come last, after any call-specific arguments.
		new APIGetAsyncTask<EmptyResponse>(user, password, sessionPath, delegate, apiCredentialsDelegate, EmptyResponse.class, udid, trial).execute();
	}
	
	@Override
	public void newListOfSongs(APIDelegate<SongList> delegate, String title, String artist) {
		new APIGetAsyncTask<SongList>(user, password, queryPath, delegate, apiCredentialsDelegate, SongList.class, title, artist, udid, trial).execute();
	}

	@Override
	public void newListOfSongsTop25(APIDelegate<SongList> delegate) {
		new APIGetAsyncTask<SongList>(user, password, top25Path, delegate, apiCredentialsDelegate, SongList.class, udid, trial).execute();
	}

	@Override
	public void getPopularEdits(APIDelegate<PopularEditList> delegate, String songId) {
		// songId fills the first placeholder of the popular-edits pattern.
		new APIGetAsyncTask<PopularEditList>(user, password, popularEditsPath, delegate, apiCredentialsDelegate, PopularEditList.class, songId, udid, trial).execute();
	}

	@Override
	public void saveRingtoneForExistingSong(APIDelegate<EmptyResponse> delegate, String queryId, String songId, double start, double end, double total) {
		// The doubles are converted with toString before encoding, so a start of 1.5 appears as
		// "1.5" in the URL.
		new APIGetAsyncTask<EmptyResponse>(user, password, savePath, delegate, apiCredentialsDelegate, EmptyResponse.class, queryId, songId, start, end, total, udid, trial).execute();
	}

	@Override
	public void saveRingtoneForNewSong(APIDelegate<EmptyResponse> delegate, String title, String artist, double start, double end, double total) {
		// Uses the same argument order as saving for an existing song, but title and artist
		// replace the query and song ids, and the request goes to the create-song path.
		new APIGetAsyncTask<EmptyResponse>(user, password, createSongPath, delegate, apiCredentialsDelegate, EmptyResponse.class, title, artist, start, end, total, udid, trial).execute();
	}

}
