package com.dratetia.nexplayplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.dratetia.nexplayplus.R;

/**
 * The app's base theme: colours and drawables looked up by resource name. The strip colour
 * ("colorstrip") and its second (accent) colour can be replaced by the colours picked in the
 * colour scheme dialogs, which PreferenceUtils keeps.
 */
public class ThemeUtils {

    /** Name of the strip colour, the one the colour pickers replace */
    private static final String COLORSTRIP = "colorstrip";

    private final Context mContext;

    private final Resources mResources;

    private final SharedPreferences mPreferences;

    public ThemeUtils(final Context context) {
        mContext = context;
        mResources = context.getResources();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @param name The name of a colour resource
     * @return The colour, or the picked theme colour for "colorstrip"
     */
    public int getColor(final String name) {
        if (COLORSTRIP.equalsIgnoreCase(name)
                && mPreferences.contains(PreferenceUtils.DEFAULT_THEME_COLOR)) {
            return mPreferences.getInt(PreferenceUtils.DEFAULT_THEME_COLOR, 0);
        }
        return mResources.getColor(getId(name, "color"));
    }

    /**
     * @param name The name of a colour resource
     * @return The second colour that goes with it: the picked second colour, else the resource
     *         "name_second" when there is one, else the colour itself
     */
    public int getSecondColor(final String name) {
        if (mPreferences.contains(PreferenceUtils.SECOND_THEME_COLOR)) {
            return mPreferences.getInt(PreferenceUtils.SECOND_THEME_COLOR, 0);
        }
        final int second = mResources.getIdentifier(name + "_second", "color",
                mContext.getPackageName());
        return second != 0 ? mResources.getColor(second) : getColor(name);
    }

    /**
     * @param name The name of a drawable resource
     * @return A new drawable of that name
     */
    public Drawable getDrawable(final String name) {
        return mResources.getDrawable(getId(name, "drawable"));
    }

    /**
     * Gives the activity the overflow button that shows on its action bar: a light one over a
     * dark bar, a dark one otherwise.
     */
    public void setOverflowStyle(final Activity activity) {
        activity.getTheme().applyStyle(NexThemeUtils.overflowLight(activity)
                ? R.style.OverflowLight : R.style.OverflowDark, true);
    }

    /**
     * Search icon in the given colour ("white" or "black").
     */
    public void setSearchIcon(final Menu menu, final String color) {
        setMenuItemIcon(menu, R.id.menu_search, "ic_action_search_" + color);
    }

    /**
     * Add-to-home-screen icon for a light action bar.
     */
    public void setAddToHomeScreenIcon(final Menu menu) {
        setMenuItemIcon(menu, R.id.menu_create_shortcut, "ic_action_add_to_homescreen");
    }

    /**
     * Add-to-home-screen icon for a dark action bar.
     */
    public void setAddToHomeScreenIconDark(final Menu menu) {
        setMenuItemIcon(menu, R.id.menu_create_shortcut, "ic_action_add_to_homescreen_dark");
    }

    /**
     * Favourite icon showing whether the current song is a favourite.
     */
    public void setFavoriteIcon(final Menu menu) {
        setMenuItemIcon(menu, R.id.menu_item_favorite, MusicUtils.isFavorite()
                ? "ic_action_favorite_selected" : "ic_action_favorite_normal");
    }

    /**
     * Sets the icon of one item of the menu, if the menu has it.
     */
    private void setMenuItemIcon(final Menu menu, final int itemId, final String drawable) {
        final MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setIcon(getDrawable(drawable));
        }
    }

    private int getId(final String name, final String type) {
        final int id = mResources.getIdentifier(name, type, mContext.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }
}
