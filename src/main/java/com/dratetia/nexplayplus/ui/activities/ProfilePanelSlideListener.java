/*
 * Reacts to the sliding player panel on the profile screen. Collapse and expand set whether
 * AudioPlayerFragment contributes menu items and then rebuild the menu. Each slide step repaints
 * the panel background with an alpha that falls as the offset rises. Above offset 0.99 the shadow
 * and bottom view are shown, and below it they are hidden. With revealPlayer set on API 21 or
 * later, the panel view is also hidden while open and brought back by a circular reveal whose end
 * listener makes it visible again.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.fragments.AudioPlayerFragment;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout;

/**
 * Restyles the sliding panel each time its slide offset changes, and puts the player's items in the
 * toolbar while the panel is open.
 */
final class ProfilePanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final ProfileActivity profileActivity;

    private final SharedPreferences preferences;

    @Override
    public final void onPanelAnchored(View view) {
    }

    @Override
    public final void onPanelCollapsed(View view) {
        // The player's items leave the toolbar with the player, as on the other screens.
        AudioPlayerFragment.needOptions(false);
        profileActivity.invalidateOptionsMenu();
    }

    @Override
    public final void onPanelExpanded(View view) {
        AudioPlayerFragment.needOptions(true);
        profileActivity.invalidateOptionsMenu();
    }

    @Override
    public final void onPanelSlide(View view, float v) {
        // Fade the panel background out as the panel slides up
        profileActivity.panelBackground = new ColorDrawable(profileActivity.resources.getColor(R.color.slider_window_background));
        // The expression reduces to 255 minus (int)(255 * v): offset 0 gives alpha 255, offset 0.5
        // gives 255 - 127 = 128, and offset 1 gives 0.
        profileActivity.panelBackground.setAlpha(0xff - (int)-(0.0F - (float)0xff * v));
        profileActivity.panelView.setBackground(profileActivity.panelBackground);

        // ViewAnimationUtils.createCircularReveal exists only from API 21, and the preference
        // defaults to false, so older devices and unset preferences take the plain branch below.
        if (Build.VERSION.SDK_INT >= 21 && preferences.getBoolean("revealPlayer", false)) {
            int centerX = (profileActivity.panelView.getLeft() + profileActivity.panelView.getRight())/2;
            int bottom = profileActivity.panelView.getBottom();

            // Twice the larger side, from the bottom centre, always reaches every corner: a 1080
            // by 1920 view gives a radius of 3840.
            float finalRadius = Math.max(profileActivity.panelView.getWidth(), profileActivity.panelView.getHeight())*2.0F;

            // A new animator is built on every slide step and replaces the previous one on the
            // activity; each gets its own listener that restores visibility when it ends.
            profileActivity.revealAnimator = ViewAnimationUtils.createCircularReveal(profileActivity.panelView, centerX, bottom, 0, finalRadius);
            profileActivity.revealAnimator.addListener(new ProfileRevealAnimatorListener(this));

            if(v > 0.99F){
                // Above 0.99 the panel counts as open, so the panel view is hidden, and
                // slideToBottom is called only while bottomView is GONE, not on every later step.
                profileActivity.panelView.setVisibility(View.INVISIBLE);
                SlidingUpPanelLayout.showShadow(true);
                if(profileActivity.bottomView.getVisibility() == View.GONE){
                    profileActivity.slideToBottom(profileActivity.bottomView);
                }
            } else {
                SlidingUpPanelLayout.showShadow(false);
                profileActivity.bottomView.setVisibility(View.GONE);
                // The reveal starts only when the panel view is still in the hidden state set at
                // the open position, that is, once the panel begins to close from open.
                if (profileActivity.panelView.getVisibility() == View.INVISIBLE) {
                    if (v < 0.99F) {
                        profileActivity.revealAnimator.start();
                    }
                }
            }
        } else {
            // Without the reveal, the same 0.99 threshold only switches the shadow and bottomView
            // visibility.
            if (v > 0.99F) {
                SlidingUpPanelLayout.showShadow(true);
                profileActivity.bottomView.setVisibility(View.VISIBLE);
            } else {
                SlidingUpPanelLayout.showShadow(false);
                profileActivity.bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The preferences are read on every slide step, so a change to revealPlayer takes effect on
     * the next slide.
     */
    ProfilePanelSlideListener(ProfileActivity profileActivity, SharedPreferences sharedpreferences) {
        super();
        this.profileActivity = profileActivity;
        this.preferences = sharedpreferences;
    }
}
