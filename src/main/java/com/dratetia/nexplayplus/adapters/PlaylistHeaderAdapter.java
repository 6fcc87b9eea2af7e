/*
 * Binds DrawerItem entries to rows that show an icon, a name and an overflow icon, colored by the
 * item's selected flag and the "holodark" preference. Each row reads mData[position] by index, so
 * the array passed in must cover every position the list asks for. Clicks go through an optional
 * ClickCallback: when one is set, a row tap calls onClick and an overflow tap calls
 * onOverflowClick, each with the adapter's context and the row's position. Without a callback,
 * getView attaches no click listeners.
 */
package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.navdrawer.DrawerItem;
import com.dratetia.nexplayplus.navdrawer.NavAdapter;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.utils.ThemeUtils;

/**
 * Adapter for the playlist header items, with optional click callbacks.
 */
public class PlaylistHeaderAdapter extends NavAdapter {

    /**
     * Key passed to ThemeUtils.getSecondColor for the text and icon color of a selected item.
     */
    private static final String TEXT = "tpi_unselected_text_color";

    /*
     * Array holding all the info for the drawerItems
     */
    DrawerItem[] mData = null;

    /**
     * The {@link android.content.Context} to use
     */
    public Context mContext;

    /**
     * Preferences
     */
    private SharedPreferences mPreferences;

    private ThemeUtils themeUtils;

    /**
     * The id of the layout for the adapter to use
     */
    private int mLayoutId;

    public ClickCallback mCallback;

    /**
     * Constructor, also sets the context and theme utils, and
     * mLayoutId
     *
     * @param context          The {@link android.content.Context} to use
     * @param layoutResourceId The id of the layout for the adapter to use
     * @param data             the array of drawer items used to fill the views
     */
    public PlaylistHeaderAdapter(final Context context, final int layoutResourceId,
                                 final DrawerItem[] data) {
        super(context, layoutResourceId, data);
        mContext = context;
        mLayoutId = layoutResourceId;
        mData = data;
        themeUtils = new ThemeUtils(context);
        mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Same setup as the other constructor, plus the callback that getView wires to row and
     * overflow clicks.
     */
    public PlaylistHeaderAdapter(final Context context, final int layoutResourceId,
                                 final DrawerItem[] data, ClickCallback mCallbacks) {
        super(context, layoutResourceId, data);
        mCallback = mCallbacks;
        mContext = context;
        mLayoutId = layoutResourceId;
        mData = data;
        themeUtils = new ThemeUtils(context);
        mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        final View row;

        // A new row gets a MusicHolder in its tag, while a recycled row reuses convertView as is;
        // either way the icon, name and overflow views are looked up by id below.
        if (convertView == null) {
            row = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
            final MusicHolder holder = new MusicHolder(row);

            row.setTag(holder);
        } else {
            row = convertView;
            final MusicHolder holder = (MusicHolder) row.getTag();
        }

        final ImageView Icon = (ImageView) row.findViewById(R.id.icon);
        final TextView Name = (TextView) row.findViewById(R.id.liner);
        final DrawerItem item = mData[position];

        Icon.setImageResource(item.icon);
        Name.setText(item.name);

        final ImageView mOverFlow = (ImageView) row.findViewById(R.id.overflow);

        Drawable draw = getContext().getResources().getDrawable(R.drawable.overflow);
        // A selected item takes the theme's second color for text and icon and leaves the overflow
        // icon untinted; otherwise "holodark" picks white for all three or fixed colors with a
        // black overflow.
        if (item.selected) {
            Name.setTextColor(themeUtils.getSecondColor(TEXT));
            Icon.setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor(TEXT), PorterDuff.Mode.SRC_ATOP));
        } else {
            if (!mPreferences.getBoolean("holodark", false)) {
                Name.setTextColor(Color.parseColor("#FF000000"));
                Icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ff333333"), PorterDuff.Mode.SRC_ATOP));
                draw.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
            } else {
                Name.setTextColor(Color.parseColor("#FFFFFFFF"));
                Icon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
                draw.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            }
        }

        mOverFlow.setBackground(draw);

        // Listeners are attached only when a callback exists; each bind replaces them, so a
        // recycled row reports its current position.
        if (mCallback != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onClick(mContext, position);
                }
            });
            mOverFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onOverflowClick(mContext, position, v);
                }
            });
        }

        return row;
    }

    /**
     * Receives taps from the rows and their overflow icons; position is the index into the
     * adapter's DrawerItem array.
     */
    public interface ClickCallback {
        void onClick(Context context, int position);

        /**
         * v is the overflow ImageView that was tapped.
         */
        void onOverflowClick(Context context, int position, View v);
    }
}
