/*
 * Image button that cycles the playback shuffle mode on each click and then redraws itself for the
 * new mode. updateShuffleState reads MusicUtils.getShuffleMode and, for each of the three known
 * modes, sets the accessibility description, the drawable, the tint and a NexThemeUtils image. The
 * drawable choice also depends on NexThemeUtils.overflowLight and on the "holodark" and
 * "dark_bottom" preferences. A long click shows a cheat sheet built from the content description
 * that updateShuffleState sets. The constructor never calls updateShuffleState, so the icon
 * matches the mode only after a click or a call from elsewhere.
 */
package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

/**
 * A {@link ImageButton} which is set depending on the status of the shuff;es
 */
public class ShuffleButton extends ImageButton implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Looks up drawables and colors by name; it supplies every icon and the accent tint.
     */
    private final ThemeUtils themeUtils;
	/**
	 * Default shared preferences, read on each update for the holodark and dark_bottom flags.
	 */
	private final SharedPreferences prefs;

    /**
     * Constructor of <code>ShuffleButton</code>
     * 
     * @param context The {@link Context} to use
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public ShuffleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeUtils = new ThemeUtils(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The mode is cycled first so that the update below reads the new value.
        MusicUtils.cycleShuffle();
        // Update the buttons
        updateShuffleState();
    }

    @Override
    public boolean onLongClick(final View view) {
        // Without a description the long press stays unhandled, so no empty cheat sheet is shown.
        if (TextUtils.isEmpty(view.getContentDescription())) {
            return false;
        }
        ApolloUtils.showCheatSheet(view);
        return true;
    }

    /**
     * Sets the correct drawable for the shuffle mode.
     */
    public void updateShuffleState() {
	// With a light overflow, the off state always uses the dark-style icon, and the two
	// preferences checked in the other branch are ignored.
	if (NexThemeUtils.overflowLight(getContext())) {
        switch (MusicUtils.getShuffleMode()) {
            case MusicPlaybackService.SHUFFLE_NONE:
                setContentDescription(getResources().getString(R.string.accessibility_shuffle_all));
                setImageDrawable(themeUtils.getDrawable("apollo_playback_shuffle"));
                // A fully transparent SRC_ATOP filter leaves the icon untinted, replacing the
                // accent tint set in the SHUFFLE_NORMAL case.
                setColorFilter(new PorterDuffColorFilter(0x00000000, android.graphics.PorterDuff.Mode.SRC_ATOP));
				NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_normal");
                break;
            case MusicPlaybackService.SHUFFLE_NORMAL:
                setContentDescription(getResources().getString(R.string.accessibility_shuffling_all));
                setImageDrawable(themeUtils.getDrawable("btn_playback_shuffle_all"));
                // Normal shuffling tints the icon with the theme's second color for "colorstrip".
                setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor("colorstrip"), android.graphics.PorterDuff.Mode.SRC_ATOP));
				NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_on");
                break;
            // Auto shuffle sets no color filter, so the icon keeps whatever tint the previous
            // state left on it.
            case MusicPlaybackService.SHUFFLE_AUTO:
                setContentDescription(getResources().getString(R.string.accessibility_shuffling_all));
                setImageDrawable(themeUtils.getDrawable("btn_playback_shuffle_all"));
				NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_on");
                break;
            default:
                break;
        }
	} else {
        switch (MusicUtils.getShuffleMode()) {
            case MusicPlaybackService.SHUFFLE_NONE:
                setContentDescription(getResources().getString(R.string.accessibility_shuffle_all));
                setColorFilter(new PorterDuffColorFilter(0x00000000, android.graphics.PorterDuff.Mode.SRC_ATOP));

				// Either dark preference picks the same icon as the light-overflow branch; only
				// when neither is set does btn_playback_shuffle apply.
				if (prefs.getBoolean("holodark", false)) {
                setImageDrawable(themeUtils.getDrawable("apollo_playback_shuffle"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_normal");
				} else if (prefs.getBoolean("dark_bottom", false)) {
				setImageDrawable(themeUtils.getDrawable("apollo_playback_shuffle"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_normal");
				} else {
                setImageDrawable(themeUtils.getDrawable("btn_playback_shuffle"));
				NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_normal");
				}
                break;
            case MusicPlaybackService.SHUFFLE_NORMAL:
                setContentDescription(getResources().getString(R.string.accessibility_shuffling_all));
                setImageDrawable(themeUtils.getDrawable("btn_playback_shuffle_all"));
                setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor("colorstrip"), android.graphics.PorterDuff.Mode.SRC_ATOP));
				NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_on");
                break;
            case MusicPlaybackService.SHUFFLE_AUTO:
                setContentDescription(getResources().getString(R.string.accessibility_shuffling_all));
                setImageDrawable(themeUtils.getDrawable("btn_playback_shuffle_all"));
				NexThemeUtils.setImageButton(getContext(), this, "nexmusic_shuffle_on");
                break;
            // Any other mode value leaves the description and image as they were.
            default:
                break;
        }
	}
    }

}
