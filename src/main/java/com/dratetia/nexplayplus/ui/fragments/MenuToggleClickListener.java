/*
 * Toggles the player's lyric view on a menu-icon click. A hidden lyric view gets fetched lyrics
 * and fades in while the icon animates to an X; a visible one fades out while the icon animates
 * back to a burger.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.Handler;
import android.view.View;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;

final class MenuToggleClickListener implements View.OnClickListener {
    final AudioPlayerFragment fragment;

    MenuToggleClickListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {

        if (this.fragment.mLyricView.getVisibility() != View.VISIBLE) {
            this.fragment.fetchLyrics();
            this.fragment.fadeInView();
            this.fragment.mMaterialMenu.animatePressedState(MaterialMenuDrawable.IconState.X);
        } else if (this.fragment.mLyricView.getVisibility() == View.VISIBLE) {
            this.fragment.fadeOutView();
            this.fragment.mMaterialMenu.animatePressedState(MaterialMenuDrawable.IconState.BURGER);
        }
        // The icon is made unclickable and a ClickEnabler is posted to run 1000 ms later on a
        // Handler bound to this thread's looper, so a quick second tap cannot start the opposite
        // fade mid-animation.
        this.fragment.mMaterialMenu.setClickable(false);
        new Handler().postDelayed(new ClickEnabler(this), 1000);
    }
}
