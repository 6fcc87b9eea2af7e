/*
 * The receiver is registered in onStart and unregistered in onStop, so track-change broadcasts
 * arrive only while the page is visible. Each broadcast sends message 2 to a Handler built on
 * CarHandlerCallback. onStart also refreshes directly, so the page is current even if the track
 * changed while it was stopped.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * One page of the car player's pager: the current track's album art and album name. It refreshes
 * itself (message 2) when the track changes.
 */
public class CarFragment extends Fragment {

	private ImageView mAlbumArt;

	private TextView mAlbumName;

	private final Handler mHandler = new Handler(new CarHandlerCallback(this));

	/**
	 * Asks for a refresh whenever the track changes
	 */
	private final BroadcastReceiver mMetaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			mHandler.sendEmptyMessage(2);
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_car, container, false);
		mAlbumArt = (ImageView) rootView.findViewById(R.id.car_album_art);
		mAlbumName = (TextView) rootView.findViewById(R.id.car_album_name);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		getActivity().registerReceiver(mMetaReceiver, new IntentFilter("com.dratetia.nexplayplus.metachanged"));
		refreshCarFragment();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mMetaReceiver);
		// Drops any message 2 still queued, so no refresh runs after the page stops.
		mHandler.removeMessages(2);
	}

	/**
	 * Shows the current track's album and its art
	 */
	void refreshCarFragment() {
		// With no bound service, or once the fragment has left its activity, nothing is shown. The
		// next onStart or track change tries again.
		if (MusicUtils.mService == null || getActivity() == null) {
			return;
		}
		mAlbumName.setText(MusicUtils.getAlbumName());
		ApolloUtils.getImageFetcher(getActivity()).loadCurrentArtwork(mAlbumArt);
	}
}
