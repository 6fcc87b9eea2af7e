package com.dratetia.nexplayplus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Applies the theme chosen in the theme settings: a theme is a package whose colours and
 * drawables carry the same names as the app's own ("list_items", "nexmusic_next", ...). Each
 * method looks its name up in the chosen theme, falling back to the app's resource of that name.
 * With no theme chosen the views keep what the app gave them.
 */
public final class NexThemeUtils {

    /** Preference holding the package name of the chosen theme */
    public static final String THEME_PACKAGE_NAME = "themePackageName";

    private NexThemeUtils() {
    }

    /**
     * Resources of one package, with the package name to look names up in.
     */
    private static final class Theme {
        final Resources resources;
        final String packageName;

        Theme(final Resources resources, final String packageName) {
            this.resources = resources;
            this.packageName = packageName;
        }

        /**
         * The theme holding name: this one, else the app's own; null when neither has it.
         */
        Theme holding(final Context context, final String name, final String type) {
            if (resources.getIdentifier(name, type, packageName) != 0) {
                return this;
            }
            final Theme app = new Theme(context.getResources(), context.getPackageName());
            return app.resources.getIdentifier(name, type, app.packageName) != 0 ? app : null;
        }

        int id(final String name, final String type) {
            return resources.getIdentifier(name, type, packageName);
        }
    }

    /**
     * The theme holding name, or null when no theme is chosen.
     */
    private static Theme theme(final Context context, final String name, final String type) {
        final String themePackage = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(THEME_PACKAGE_NAME, null);
        if (themePackage == null || themePackage.equals(context.getPackageName())) {
            return null;
        }
        Theme theme;
        try {
            theme = new Theme(context.getPackageManager().getResourcesForApplication(themePackage),
                    themePackage);
        } catch (final PackageManager.NameNotFoundException e) {
            // An uninstalled theme: the app's own resources stand in for it
            theme = new Theme(context.getResources(), context.getPackageName());
        }
        return theme.holding(context, name, type);
    }

    private static Integer color(final Context context, final String name) {
        final Theme theme = theme(context, name, "color");
        return theme == null ? null : theme.resources.getColor(theme.id(name, "color"));
    }

    private static Drawable drawable(final Context context, final String name) {
        final Theme theme = theme(context, name, "drawable");
        return theme == null ? null : theme.resources.getDrawable(theme.id(name, "drawable"));
    }

    public static void setBackgroundColor(final Context context, final View view,
            final String name) {
        final Integer color = color(context, name);
        if (color != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setTextColor(final Context context, final TextView view,
            final String name) {
        final Integer color = color(context, name);
        if (color != null) {
            view.setTextColor(color);
        }
    }

    public static void setImageButton(final Context context, final ImageView view,
            final String name) {
        final Drawable drawable = drawable(context, name);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setProgessDrawable(final Context context, final ProgressBar view,
            final String name) {
        final Drawable drawable = drawable(context, name);
        if (drawable != null) {
            view.setProgressDrawable(drawable);
        }
    }

    public static void setActionBarItem(final Context context, final MenuItem item,
            final String name) {
        final Drawable drawable = drawable(context, name);
        if (item != null && drawable != null) {
            item.setIcon(drawable);
        }
    }

    /**
     * Gives the view the theme's drawable of that name: as its background for type 0, as its
     * image (an ImageView) otherwise.
     */
    public static void initThemeChooser(final Context context, final View view,
            final String name, final int type) {
        final Drawable drawable = drawable(context, name);
        if (drawable == null) {
            return;
        }
        if (type == 0) {
            view.setBackground(drawable);
        } else {
            ((ImageView)view).setImageDrawable(drawable);
        }
    }

    /**
     * @return True when the chosen theme has dark bars, so overflow and bar icons are light
     */
    public static boolean overflowLight(final Context context) {
        final Theme theme = theme(context, "overflow_light", "bool");
        return theme != null && theme.resources.getBoolean(theme.id("overflow_light", "bool"));
    }
}
