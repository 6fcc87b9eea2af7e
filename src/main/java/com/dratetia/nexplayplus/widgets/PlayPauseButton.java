package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * A {@link ImageButton} that plays or pauses the music and shows a pause image while playing and
 * a play image otherwise.
 */
public class PlayPauseButton extends ImageButton implements View.OnClickListener, View.OnLongClickListener {

    /** Length of each half of the image swap: the shrink and the grow. */
    private static final int SWAP_DURATION = 100;

    /** The state the image shows; null before the first update. */
    private Boolean shownPlaying;

    /**
     * @param context The {@link Context} to use
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public PlayPauseButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        MusicUtils.playOrPause();
        updateState();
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
     * Shows the image for the playback state. A change on screen shrinks the old image away and
     * grows the new one in; otherwise the image is just set.
     */
    public void updateState() {
        final boolean playing = MusicUtils.isPlaying();
        if (shownPlaying != null && shownPlaying == playing) {
            return;
        }
        final int image = playing ? R.drawable.widgets_pause : R.drawable.widgets_play;
        setContentDescription(getResources().getString(playing ? R.string.accessibility_pause_button
                : R.string.accessibility_play_button));
        if (shownPlaying == null || !isShown() || getWidth() == 0) {
            setImageResource(image);
        } else {
            final ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f, getWidth() / 2f, getHeight() / 2f);
            grow.setDuration(SWAP_DURATION);
            grow.setAnimationListener(new PlayPauseScaleResetListener(this));
            final ScaleAnimation shrink = new ScaleAnimation(1f, 0f, 1f, 0f, getWidth() / 2f, getHeight() / 2f);
            shrink.setDuration(SWAP_DURATION);
            shrink.setAnimationListener(new PlayPauseSwapAnimationListener(this, image, grow));
            startAnimation(shrink);
        }
        shownPlaying = playing;
    }
}
