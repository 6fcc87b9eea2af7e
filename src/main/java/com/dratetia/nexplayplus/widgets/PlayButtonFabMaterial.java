/*
 * A round themed button that shows a play/pause icon. A click toggles playback through MusicUtils.
 * A long press shows a cheat sheet, but only when the view has a content description. The icon
 * does not follow playback on its own: callers must call updateState after playback changes, and
 * setColor tints the same drawable that the constructor installed.
 */
package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.nexplayplus.actionbuttons.PlayPauseDrawable;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.widgets.theme.ColoredRoundButton;

/**
 * Play/pause button
 * 
 */
public class PlayButtonFabMaterial extends ColoredRoundButton implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * The single drawable created in the constructor and set as the button image. updateState and
     * setColor change it in place, so the button shows the change without setting the image again.
     */
    private PlayPauseDrawable mDrawable;

    public PlayButtonFabMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable = new PlayPauseDrawable(context); // Create a new Play/Pause drawable with the specified context
        setImageDrawable(mDrawable);
        // The button is its own click and long-click listener, so no outside wiring is needed
        // after inflation.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

	@Override
	public boolean onLongClick(View v) {
		boolean retval = true;
	        final CharSequence contentDesc = v.getContentDescription();
	        // A null or empty description returns false, so the long press is not consumed and no
	        // cheat sheet appears.
	        if (TextUtils.isEmpty(contentDesc)) {
	        	retval = false;
        	} else {
        	    ApolloUtils.showCheatSheet(v);
        	}
	        return retval;
	}

	@Override
	public void onClick(View v) {
		MusicUtils.playOrPause();
	}

    /**
     * Sets the correct drawable state
     */
    public void updateState() {
        // Not playing maps to toggle(false) and playing maps to toggle(true). Callers decide when
        // this runs.
        if (!MusicUtils.isPlaying()) {
            mDrawable.toggle(false);
        } else if (MusicUtils.isPlaying()) {
            mDrawable.toggle(true);
        }
    }

    /**
     * Sets the color of the play/pause button
     * 
     * @param color the color applied to the drawable
     */
    public void setColor(int color) {
        // SRC_ATOP keeps the drawable's own shape and alpha and replaces its pixels' color with
        // the given one.
        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }
}
