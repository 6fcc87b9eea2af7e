package com.dratetia.nexplayplus.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.fragments.AudioPlayerFragment;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout.PanelSlideListener;

final class BasePanelSlideListener implements PanelSlideListener {
    final BaseActivity activity;

    BasePanelSlideListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelAnchored(final View view) {
    }

    @Override
    public final void onPanelCollapsed(final View arg0) {
        // The player's items leave the toolbar with the player.
        AudioPlayerFragment.needOptions(false);
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onPanelExpanded(final View view) {
        // While the player is open its items are in the toolbar.
        AudioPlayerFragment.needOptions(true);
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onPanelSlide(final View panel, final float slideOffset) {
    	// Alpha falls as the panel opens: -(0 - offset) is just offset, so 0.25 gives 255 - 63 =
    	// 192 and 1.0 gives 0. A new drawable is made on every slide event.
    	this.activity.mPlayerBackground = new ColorDrawable(this.activity.getResources().getColor(R.color.black_translucent_background));
		// Set the offset amount.
    	this.activity.mPlayerBackground.setAlpha(255 - (int) (255 * -(0 - slideOffset)));
		// Set the view background with the incremented offset.
    	this.activity.mPlayerLayout.setBackground(this.activity.mPlayerBackground);
        // The circular reveal needs Lollipop and the revealPlayer preference; otherwise the queue
        // is simply shown or hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.activity.mPreferences.getBoolean("revealPlayer", false)) {
	        // The circle is centred horizontally on the player and grows from its bottom edge. A
	        // radius of twice the larger side covers the whole view from there.
	        final int cx = (this.activity.mPlayerLayout.getLeft() + this.activity.mPlayerLayout.getRight()) / 2;
	        // The center y of the reveal circle. 
	        final int cy = this.activity.mPlayerLayout.getBottom();
	        // The final radius.
	        final float finalRadius = Math.max(this.activity.mPlayerLayout.getWidth(), this.activity.mPlayerLayout.getHeight()) * 2.0f;
	        // A new animator and listener are created on every slide callback; only the latest is
	        // kept on the activity.
	        this.activity.mRevealAnimator = ViewAnimationUtils.createCircularReveal(this.activity.mPlayerLayout, cx, cy, 0f, finalRadius);
	
	        this.activity.mRevealAnimator.addListener(new PanelRevealAnimatorListener(this));
	
	        // Above .99 the panel counts as fully open. The player is hidden, and the queue slides
	        // in only if it is gone.
	        if (slideOffset > .99f) {
	            this.activity.mPlayerLayout.setVisibility(View.INVISIBLE);
	            // Allow the shadow to be drawn. 
	            SlidingUpPanelLayout.showShadow(true);
	            // Start out the Queue fragment animation.
	            if (this.activity.mQueueLayout.getVisibility() == View.GONE) {
	            	this.activity.slideToBottom(this.activity.mQueueLayout);
	            }
	        } else {
	            // Below .99 the reveal starts only while the player is still invisible, that is
	            // after it was hidden at full expansion.
	            SlidingUpPanelLayout.showShadow(false);
	            // Hide the queue since the player occupies the whole screen.
	            this.activity.mQueueLayout.setVisibility(View.GONE);
		        // Reveal the player layout.
		        if (this.activity.mPlayerLayout.getVisibility() == View.INVISIBLE && slideOffset < .99f) {
		            this.activity.mRevealAnimator.start();
		        }
	        }
		
	        // Toggle between a dark or light status bar with this boolean.
	        if (slideOffset < .1f) {
	        	// The status bar style flips at .1: below it colorDecor(false), from .1 upwards
	        	// colorDecor(true). The fallback branch uses the same threshold.
	        	this.activity.colorDecor(false);
	        } else {
	        	this.activity.colorDecor(true);
	        }
        } else {
            // Check if the panel is expanded.
	        if (slideOffset > .99f) {
	            // Allow the shadow to be drawn. 
	            SlidingUpPanelLayout.showShadow(true);
	            // Show the queue.
                this.activity.mQueueLayout.setVisibility(View.VISIBLE);
	        } else {
	            // Hide the shadow when it's not needed.
	            SlidingUpPanelLayout.showShadow(false);
	            // Hide the queue since the player occupies the whole screen.
                this.activity.mQueueLayout.setVisibility(View.GONE);
	        }
	
	        // Toggle between a dark or light status bar with this boolean.
	        if (slideOffset < .1f) {
	        	this.activity.colorDecor(false);
	        } else {
	        	this.activity.colorDecor(true);
	        }
        }
    }
}
