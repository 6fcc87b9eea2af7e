package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

/**
 * A button that will repeatedly call a 'listener' method as long as the button
 * is pressed.
 */
public class RepeatingImageButton extends ImageButton implements View.OnClickListener {

    /**
     * The same Runnable instance is posted on long click and passed to removeCallbacks on release,
     * so it must stay a single final field.
     */
    private final Runnable repeater = new RepeatingClickRunnable(this);
    private RepeatListener repeatListener;
    private final ThemeUtils themeUtils;
	private final SharedPreferences prefs;
    /**
     * 0 means no repeat is in progress. The release handlers fire the final repeat only when this
     * is nonzero, and reset it to 0 afterwards.
     */
    private long pressStartTime;
    private int repeatCount;

    /**
     * Creates a new instance
     *
     * @param context The {@link Context} to use
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public RepeatingImageButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeUtils = new ThemeUtils(context);
        setFocusable(true);
        // If we want a cheat sheet
        setLongClickable(true);
        // Set the on click listener
        setOnClickListener(this);
	
	    // super has already read the id from attrs, so getId() here picks the right previous or
	    // next drawable.
	    updateState();
    }

    /**
     * Reports the time since the long press began and a count that rises by one per call. The
     * final call passes -1 and does not advance the count. The third repeat before release reports
     * 2. Nothing happens without a listener.
     */
    final void fireRepeat(final boolean last) {
        // Get the event time
        final long now = SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            repeatListener.onRepeat(this, now - pressStartTime, last ? -1 : repeatCount++);
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the previous and next ids do anything; any other id is ignored.
        switch (view.getId()) {
            case R.id.previous: case R.id.ic_action_prev_white:
                // Backwards
                MusicUtils.previous(getContext());
                break;

            case R.id.next: case R.id.ic_action_next_white:
                // Forwards
                MusicUtils.next();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // These keys are consumed whatever super returns.
                super.onKeyDown(keyCode, event);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, final KeyEvent event) {
        // Only the keys treated as a press end a repeat. The pressStartTime check makes the -1
        // call happen at most once per long press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Remove the repeater callback
                removeCallbacks(repeater);
                // If there's a an event time
                if (pressStartTime != 0) {
                    // Fire the last repeat
                    fireRepeat(true);
                    // Reset it
                    pressStartTime = 0;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Pending repeats are removed before the final -1 call, so no repeat arrives after it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Remove the repeater callback
            removeCallbacks(repeater);
            // If there's a an event time
            if (pressStartTime != 0) {
                // Fire the last repeat
                fireRepeat(true);
                // Reset it
                pressStartTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        // The cheat sheet is shown only when no repeat listener is set. Repeating starts either
        // way.
        if (repeatListener == null) {
            ApolloUtils.showCheatSheet(this);
        }
        // Reset before posting so the first repeat reports count 0 and an elapsed time near 0.
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeater);
        return true;
    }

    /**
     * Sets the repeat listener
     *
     * @param listener Used to listen for repeats
     */
    public void setRepeatListener(final RepeatListener listener) {
        repeatListener = listener;
    }

	/**
	 * Picks the drawable from overflowLight first, then from the holodark and dark_bottom prefs.
	 * Both dark prefs give the same image. NexThemeUtils.setImageButton runs last in every branch.
	 * Ids other than previous and next leave the image as it is.
	 */
	public void updateState() {
		if (NexThemeUtils.overflowLight(getContext())) {
        switch (getId()) {
            case R.id.previous: case R.id.ic_action_prev_white:
                setImageDrawable(themeUtils.getDrawable("apollo_holo_dark_previous"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_previous");
                break;
            case R.id.next: case R.id.ic_action_next_white:
                setImageDrawable(themeUtils.getDrawable("apollo_holo_dark_next"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_next");
                break;
            default:
                break;
        }
		} else {;
        switch (getId()) {
            case R.id.previous: case R.id.ic_action_prev_white:
				if (prefs.getBoolean("holodark", false)) {
                setImageDrawable(themeUtils.getDrawable("apollo_holo_dark_previous"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_previous");
				} else if (prefs.getBoolean("dark_bottom", false)) {
				setImageDrawable(themeUtils.getDrawable("apollo_holo_dark_previous"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_previous");
				} else {
                setImageDrawable(themeUtils.getDrawable("btn_playback_previous"));
			       NexThemeUtils.setImageButton(getContext(), this, "nexmusic_previous");
				   }
                break;
            case R.id.next: case R.id.ic_action_next_white:
				if (prefs.getBoolean("holodark", false)) {
                setImageDrawable(themeUtils.getDrawable("apollo_holo_dark_next"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_next");
				} else if (prefs.getBoolean("dark_bottom", false)) {
				setImageDrawable(themeUtils.getDrawable("apollo_holo_dark_next"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_next");
				} else {
                setImageDrawable(themeUtils.getDrawable("btn_playback_next"));
			    NexThemeUtils.setImageButton(getContext(), this, "nexmusic_next");
				}
                break;
            default:
                break;
        }
		}
	}

    /**
     * Listener used to get key repeats
     */
    public interface RepeatListener {

        /**
         * Used to get key repeats
         *
         * @param view The view that's being pressed
         * @param ellapse The amount of time in milliseconds the button has been
         *            pressed
         * @param repeatCount The number of repeats so far, or -1 for the last one
         */
        void onRepeat(View view, long ellapse, int repeatCount);
    }

}
