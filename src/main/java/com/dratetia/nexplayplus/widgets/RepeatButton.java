package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

/**
 * A {@link ImageButton} that moves the player to its next repeat mode and shows the mode it is
 * in.
 */
public class RepeatButton extends ImageButton implements View.OnClickListener, View.OnLongClickListener {

    private final ThemeUtils themeUtils;

    /**
     * @param context The {@link Context} to use
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public RepeatButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        themeUtils = new ThemeUtils(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        MusicUtils.cycleRepeat();
        updateRepeatState();
    }

    @Override
    public boolean onLongClick(final View view) {
        if (TextUtils.isEmpty(view.getContentDescription())) {
            return false;
        }
        ApolloUtils.showCheatSheet(view);
        return true;
    }

    /**
     * Sets the image for the repeat mode: 0 none, 1 the current track, 2 all. The two repeating
     * modes are tinted with the theme's second colour. Other values leave the button unchanged.
     */
    public void updateRepeatState() {
        switch (MusicUtils.getRepeatMode()) {
            case MusicPlaybackService.REPEAT_NONE:
                setContentDescription(getResources().getString(R.string.accessibility_repeat_off));
                setImageDrawable(themeUtils.getDrawable("widgets_repeat"));
                clearColorFilter();
                break;
            case MusicPlaybackService.REPEAT_CURRENT:
                setContentDescription(getResources().getString(R.string.accessibility_repeat_current));
                setImageDrawable(themeUtils.getDrawable("widgets_repeat_one"));
                setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor("colorstrip"), PorterDuff.Mode.SRC_ATOP));
                break;
            case MusicPlaybackService.REPEAT_ALL:
                setContentDescription(getResources().getString(R.string.accessibility_repeat_all));
                setImageDrawable(themeUtils.getDrawable("widgets_repeat_all"));
                setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor("colorstrip"), PorterDuff.Mode.SRC_ATOP));
                break;
            default:
                break;
        }
    }
}
