package com.dratetia.nexplayplus.ui.activities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.MusicUtils.ServiceToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays what a home-screen shortcut (its MIME type and the "id" extra) or a voice search names,
 * then closes.
 */
public class ShortcutActivity extends FragmentActivity implements ServiceConnection {

	/**
	 * The intent that started this activity
	 */
	Intent mIntent;

	/**
	 * The voice query, if any
	 */
	String mSearchQuery;

	/**
	 * Songs found by the voice query
	 */
	final List<Song> mSongs = new ArrayList<Song>();

	/**
	 * The songs to play
	 */
	long[] mList;

	/**
	 * True when the songs play shuffled
	 */
	boolean mShouldShuffle;

	private ServiceToken mToken;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		mToken = MusicUtils.bindToService(this, this);
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(mIntent.getAction())) {
			mSearchQuery = mIntent.getStringExtra(SearchManager.QUERY);
			getSupportLoaderManager().initLoader(0, null, new ShortcutLoaderCallbacks(this));
		} else {
			new ShortcutPlaybackRunnable(this).run();
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicUtils.unbindFromService(mToken);
	}

	/**
	 * @return The id of the album, artist, genre or playlist the shortcut names
	 */
	long getMediaId() {
		return mIntent.getExtras().getLong("id");
	}

	/**
	 * @return True when the voice query asks for the favourites
	 */
	boolean shouldPlayFavorites() {
		return mSearchQuery != null
				&& mSearchQuery.trim().equalsIgnoreCase(getString(R.string.playlist_favorites));
	}

	/**
	 * Plays the songs found, if any, and closes the activity.
	 */
	void onSongListReady() {
		if (mList != null && mList.length > 0) {
			MusicUtils.playAll(this, mList, 0, mShouldShuffle);
		}
		finish();
	}
}
