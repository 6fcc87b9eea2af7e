/*
 * Toggles the lyrics editor. The first click, while editing is false, runs slideToBottom on
 * lyricsEditor and swaps the floating button's drawable. It then marks editing through
 * startEditing, prepares the fade-out, morphs the menu icon to X and asks for the soft keyboard on
 * the editor. A click while editing calls returnEditor instead, the same path
 * LyricsBackClickListener takes.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;

final class LyricsEditClickListener implements View.OnClickListener {
    final LyricsActivity lyricsActivity;

    LyricsEditClickListener(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!lyricsActivity.editing) {
            lyricsActivity.slideToBottom(lyricsActivity.lyricsEditor);
            lyricsActivity.animate(R.drawable.navbar_button_plus);
            LyricsActivity.startEditing(lyricsActivity);
            LyricsActivity.prepareFadeOut(lyricsActivity);
            lyricsActivity.menuIcon.animateState(IconState.X);
            InputMethodManager imm = (InputMethodManager) lyricsActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request that the system may ignore, so the keyboard is not
            // guaranteed to appear.
            imm.showSoftInput(lyricsActivity.lyricsEditor, InputMethodManager.SHOW_IMPLICIT);
        } else lyricsActivity.returnEditor();
    }
}
