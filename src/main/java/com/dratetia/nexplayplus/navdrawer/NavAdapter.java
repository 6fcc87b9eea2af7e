/*
 * Turns an array of DrawerItem rows into list views for a navigation drawer and reuses an inflated
 * row when one is passed in. Each row shows its item's icon and name text. A selected item uses
 * the theme's second color for text and icon. Other items use either black text with dark gray
 * icons or white text and icons, chosen by the boolean preference nav_drawer.
 */
package com.dratetia.nexplayplus.navdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class NavAdapter extends ArrayAdapter<Object> {
	
	private final int itemLayout;
	private ThemeUtils sThemeUtils;
	private SharedPreferences sPreferences;
	
	/**
	 * getView reads rows from this array, the same one given to super, so positions match the
	 * adapter's count.
	 */
	DrawerItem items[] = null;

	public NavAdapter(Context context, int layoutResourceId, DrawerItem[] data) {
		super(context, layoutResourceId, data);
		
		itemLayout = layoutResourceId;
		items = data;
		sThemeUtils = new ThemeUtils(context);
		sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
     
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
			convertView.setTag(new MusicHolder(convertView));
		}
		
		ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
		TextView textViewName = (TextView) convertView.findViewById(R.id.textViewName);

		// Position indexes the constructor's array directly.
		DrawerItem item = items[position];
		imageViewIcon.setImageResource(item.icon);
		textViewName.setText(item.name);

		// Every branch sets both the text color and the icon filter, because a recycled view would
		// otherwise keep the colors of the row it showed before.
		if (item.selected) {
			textViewName.setTextColor(sThemeUtils.getSecondColor("tpi_unselected_text_color"));
			imageViewIcon.setColorFilter(new PorterDuffColorFilter
					(sThemeUtils.getSecondColor("tpi_unselected_text_color"), PorterDuff.Mode.SRC_ATOP));
		} else {
			// When nav_drawer is unset it reads as false, which gives the white style.
			if(sPreferences.getBoolean("nav_drawer", false)) {
				textViewName.setTextColor(Color.parseColor("#FF000000"));
				imageViewIcon.setColorFilter(new PorterDuffColorFilter
						(Color.parseColor("#ff333333"), PorterDuff.Mode.SRC_ATOP));
			} else {
				textViewName.setTextColor(Color.parseColor("#FFFFFFFF"));
				imageViewIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
			}
		}

		return convertView;
	}
}
