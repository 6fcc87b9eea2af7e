/*
 * Lists themes from the owning ThemeFragment, each row showing a preview drawable and a name. The
 * constructor copies fragment.names and fragment.previews into DataHolder entries once, so both
 * arrays must be set before construction, and previews must be at least as long as names. getCount
 * still reads names.length live. getView inflates the given layout or reuses a recycled row, keeps
 * a MusicHolder in the row's tag, and binds the DataHolder at that position.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.ui.MusicHolder;

final class ThemeAdapter extends ArrayAdapter {

	/**
	 * Owning fragment whose names and previews arrays are the adapter's data source.
	 */
	final ThemeFragment fragment;
    private final int layoutResId;
    /**
     * Built once in the constructor; getView reads it by position.
     */
    private ThemeFragment.DataHolder[] holders;

    /**
     * Constructor of <code>ThemeAdapter</code>
     *
     * @param context The {@link Context} to use
     */
    public ThemeAdapter(final ThemeFragment fragment, final Context context,
                        final int mLayoutResId) {
        // Resource 0 is passed because getView inflates layoutResId itself rather than using
        // ArrayAdapter's default row.
        super(context, 0);
        this.fragment = fragment;
        layoutResId = mLayoutResId;
        populateHolders();
    }

    private void populateHolders() {
        // Sized by getCount, that is fragment.names.length; an empty names array gives an empty
        // adapter.
        holders = new ThemeFragment.DataHolder[getCount()];
        for (int i = 0; i < getCount(); ++i) {
            holders[i] = new ThemeFragment.DataHolder();
            holders[i].mName = fragment.names[i];
            holders[i].mPreview = fragment.previews[i];
        }
    }

	@Override
	public final int getCount() {
		return fragment.names.length;
	}

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        final MusicHolder holder;
        // With no row to recycle, the layout is inflated without attaching to parent, and its
        // MusicHolder is stored in the tag so reused rows skip the view lookups.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            holder = new MusicHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MusicHolder) view.getTag();
        }

        // Position must be below the count at construction time, since holders was sized then.
        final ThemeFragment.DataHolder currentHolder = holders[position];
        ((ImageView) holder.mImage.get()).setImageDrawable(currentHolder.mPreview);
        ((TextView) holder.mLineOne.get()).setText(currentHolder.mName);
        return view;
    }
}
