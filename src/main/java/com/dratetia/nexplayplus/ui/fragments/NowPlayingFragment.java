/*
 * Keeps a ListView of the play queue in step with the player. Meta, queue and refresh broadcasts
 * are received only between onStart and onStop. Each one posts message 2 to a Handler, whose
 * NowPlayingMessageCallback leads to refreshNowPlaying. Each load refills the adapter and checks
 * the row whose song id matches the current audio id. The two static slide animations start as
 * null, so prepareSlideDown and prepareSlideUp must run before either field is used.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.QueueLoader;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * The audio player's now playing page: a plain list of the queue with the playing track checked.
 * Tapping a row plays it; swiping down slides the list away and swiping up brings it back.
 */
public class NowPlayingFragment extends Fragment implements LoaderCallbacks<List<Song>>,
		OnItemClickListener {

	/**
	 * The slide animations, built by prepareSlideDown / prepareSlideUp before they run
	 */
	static Animation slideDownAnimation, slideUpAnimation;

	/**
	 * The queue list
	 */
	View view;

	private ArrayAdapter<Song> mAdapter;

	/**
	 * Message 2 reloads the list
	 */
	private final Handler mHandler = new Handler(new NowPlayingMessageCallback(this));

	/**
	 * Each broadcast sends its own message, so a burst of broadcasts gives one reload per
	 * broadcast.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(2);
		}
	};

	/**
	 * Slides the list down by its own height and keeps it there
	 */
	static void prepareSlideDown() {
		slideDownAnimation = slide(0f, 1f);
	}

	/**
	 * Slides the list back up into place
	 */
	static void prepareSlideUp() {
		slideUpAnimation = slide(1f, 0f);
	}

	/**
	 * Only the vertical offset moves, in multiples of the view's own height: from 0 to 1 moves the
	 * list down by one full height. Fill-after keeps the end position once the 300 ms run is over,
	 * so a list slid down stays off screen until the slide-up runs.
	 */
	private static Animation slide(float from, float to) {
		final Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, from,
				Animation.RELATIVE_TO_SELF, to);
		slide.setDuration(300);
		slide.setFillAfter(true);
		return slide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView list = new ListView(getActivity());
		// With single choice, at most one row, the playing track, shows as checked.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Light text on the dark theme's pager, as AudioPlayerFragment gives its own views
		final boolean dark = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("holodark", false);
		final int light = getResources().getColor(R.color.text_light);
		mAdapter = new ArrayAdapter<Song>(getActivity(), android.R.layout.simple_list_item_activated_2,
				android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter fills text1 from the Song's toString(); the artist name is set
				// in text2 here.
				final View row = super.getView(position, convertView, parent);
				final TextView artist = (TextView) row.findViewById(android.R.id.text2);
				artist.setText(getItem(position).mArtistName);
				if (dark) {
					((TextView) row.findViewById(android.R.id.text1)).setTextColor(light);
					artist.setTextColor(light);
				}
				return row;
			}
		};
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		list.setOnTouchListener(new NowPlayingSwipeListener(this));
		// onLoadFinished casts this field back to ListView, so it must always hold the list built
		// here.
		view = list;
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.dratetia.nexplayplus.metachanged");
		filter.addAction("com.dratetia.nexplayplus.queuechanged");
		filter.addAction("com.dratetia.nexplayplus.refresh");
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering here matches the register in onStart, so broadcasts are received only
		// while the fragment is started.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Reloads the queue
	 */
	void refreshNowPlaying() {
		// A message posted before the fragment left its activity can still arrive, so the reload
		// is skipped when the fragment is not attached.
		if (isAdded()) {
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Only the service's queue position is moved here; the check mark follows on a later
		// reload.
		MusicUtils.setQueuePosition(position);
	}

	@Override
	public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
		return new QueueLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
		mAdapter.clear();
		mAdapter.addAll(data);
		final ListView list = (ListView) view;
		final long current = MusicUtils.getCurrentAudioId();
		// Choices are cleared first so the last track's check does not stay when the current song
		// is no longer queued. The loop stops at the first match, so a song queued twice is
		// checked only once. For example, ids [5, 9, 5] with current id 5 check row 0 only.
		list.clearChoices();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).mSongId == current) {
				list.setItemChecked(i, true);
				break;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Song>> loader) {
		mAdapter.clear();
	}
}
