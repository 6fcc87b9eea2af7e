package com.dratetia.nexplayplus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.widgets.ColorSchemeDialog;
import com.dratetia.nexplayplus.widgets.SecondColorSchemeDialog;

/**
 * Small helpers shared by the screens: screen shape, colours of artwork, the image fetcher,
 * home-screen shortcuts, cheat sheets and the about dialogs.
 */
public final class ApolloUtils {

    /** Class of the activity that plays a home-screen shortcut */
    private static final String SHORTCUT_ACTIVITY =
            "com.dratetia.nexplayplus.ui.activities.ShortcutActivity";

    private ApolloUtils() {
    }

    public static final boolean isLandscape(final Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static final boolean isPortrait(final Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return True on large and extra large screens
     */
    public static final boolean isTablet(final Context context) {
        final int layout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return True when light text reads better than dark text on the colour
     */
    public static final boolean isColorDark(final int color) {
        final double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }

    public static final ImageFetcher getImageFetcher(final Context context) {
        return ImageFetcher.getInstance(context);
    }

    /**
     * @return The artwork's most common vivid colour, or 0 for a null or colourless bitmap
     */
    public static final int getPaletteColor(final Bitmap bitmap) {
        final float[] hsv = vibrant(bitmap);
        return hsv == null ? 0 : Color.HSVToColor(hsv);
    }

    /**
     * @return A medium (darker) shade of {@link #getPaletteColor(Bitmap)}, or 0 when that is 0
     */
    public static final int getPaletteMedColor(final Bitmap bitmap) {
        final float[] hsv = vibrant(bitmap);
        if (hsv == null) {
            return 0;
        }
        hsv[2] *= 0.7f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Sorts the vivid pixels of a small copy of the bitmap into twelve hue bands and gives the
     * mean hue, saturation and value of the fullest band; null when no pixel is vivid.
     */
    private static float[] vibrant(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final Bitmap small = Bitmap.createScaledBitmap(bitmap, 24, 24, false);
        final int bands = 12;
        final float[][] sums = new float[bands][4];
        final float[] hsv = new float[3];
        for (int x = 0; x < small.getWidth(); x++) {
            for (int y = 0; y < small.getHeight(); y++) {
                Color.colorToHSV(small.getPixel(x, y), hsv);
                if (hsv[1] < 0.35f || hsv[2] < 0.3f) {
                    continue;
                }
                final float[] band = sums[(int)(hsv[0] / 360f * bands) % bands];
                band[0] += hsv[0];
                band[1] += hsv[1];
                band[2] += hsv[2];
                band[3]++;
            }
        }
        float[] best = null;
        for (final float[] band : sums) {
            if (band[3] > 0 && (best == null || band[3] > best[3])) {
                best = band;
            }
        }
        if (best == null) {
            return null;
        }
        return new float[] {
                best[0] / best[3], best[1] / best[3], best[2] / best[3]
        };
    }

    /**
     * Shows the view's content description in a toast just below it, the hint for an icon
     * without a label.
     */
    public static void showCheatSheet(final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final Toast cheatSheet = Toast.makeText(view.getContext(), view.getContentDescription(),
                Toast.LENGTH_SHORT);
        cheatSheet.setGravity(Gravity.TOP | Gravity.START, location[0],
                location[1] + view.getHeight());
        cheatSheet.show();
    }

    /**
     * Puts a shortcut on the home screen that plays the artist, album, genre or playlist.
     *
     * @param displayName The shortcut's label (artist, album, genre or playlist name)
     * @param artistName The artist of an album
     * @param id The MediaStore id of what is played
     * @param mimeType MediaStore content type of what is played
     * @param context The activity asking
     */
    public static void createShortcutIntent(final String displayName, final String artistName,
            final Long id, final String mimeType, final Activity context) {
        final Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        shortcutIntent.setClassName(context, SHORTCUT_ACTIVITY);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutIntent.putExtra("id", id);
        shortcutIntent.putExtra("name", displayName);
        shortcutIntent.putExtra("artist_name", artistName);
        shortcutIntent.putExtra(MediaStore.Audio.Media.MIME_TYPE, mimeType);

        final Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, displayName);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.default_artwork));
        context.sendBroadcast(install);
        AppMsg.makeText(context, context.getString(R.string.pinned_to_home_screen, displayName),
                AppMsg.STYLE_CONFIRM).show();
    }

    /**
     * Lets the user pick the strip colour ("colorstrip"); OK keeps it for the screens to come.
     */
    public static void showColorPicker(final Context context) {
        final ColorSchemeDialog dialog = new ColorSchemeDialog(context,
                new ThemeUtils(context).getColor("colorstrip"));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface d, final int which) {
                        PreferenceUtils.getInstance(context).setDefaultThemeColor(dialog.getColor());
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener)null);
        dialog.show();
    }

    /**
     * Lets the user pick the second (accent) colour; OK keeps it for the screens to come.
     */
    public static void showSecondColorPicker(final Context context) {
        final SecondColorSchemeDialog dialog = new SecondColorSchemeDialog(context,
                new ThemeUtils(context).getSecondColor("colorstrip"));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface d, final int which) {
                        PreferenceUtils.getInstance(context).setSecondThemeColor(dialog.getColor());
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener)null);
        dialog.show();
    }

    /**
     * Lets the window draw under a translucent status bar, or stops it.
     */
    public static void setTranslucentStatus(final Activity activity, final boolean on) {
        final Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @return A dialog telling that the app is open source and where its code lives
     */
    public static final AlertDialog openSourceDialog(final Context context) {
        return new AlertDialog.Builder(context).setTitle(R.string.open_source_title)
                .setMessage(R.string.open_source_message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    /**
     * @return A dialog with the licences of the open source libraries the app uses
     */
    public static final AlertDialog createOpenSourceDialog(final Context context) {
        return new AlertDialog.Builder(context).setTitle(R.string.open_source_licenses_title)
                .setMessage(R.string.open_source_licenses)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
