/*
 * Shows genre names in rows built from mLayoutId. A MusicHolder is made once per inflated row,
 * stored as the view's tag and read back when the row is recycled. Each bind sets the name and
 * attaches a GenreMenuClickListener for the current position.
 */
package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Genre;
import com.dratetia.nexplayplus.ui.MusicHolder;

/**
 * Genre rows. The overflow opens the genre popup (play, play next, queue).
 */
public class GenreAdapter extends ArrayAdapter<Genre> {

	private final int mLayoutId;

	public GenreAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final MusicHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
			holder = new MusicHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Recycled rows come from this adapter's own inflations, each tagged above, so the
			// cast finds a MusicHolder.
			holder = (MusicHolder) convertView.getTag();
		}
		holder.mLineOne.get().setText(getItem(position).mGenreName);
		// A new listener on each bind keeps a recycled row's overflow aimed at the genre it shows
		// now.
		convertView.findViewById(R.id.overflow).setOnClickListener(new GenreMenuClickListener(this, position));
		return convertView;
	}

	public void unload() {
		clear();
	}
}
