package com.dratetia.nexplayplus.ui.activities;

import android.widget.EditText;

/**
 * Simple runnable that forces a focus on the edit text and brings the soft
 * keyboard on top of the Screen.
 */
final class ShowKeyboardRunnable implements Runnable {
	final EditTagsActivity activity;
    private final EditText editText;

    ShowKeyboardRunnable(final EditTagsActivity activity, final EditText editText) {
    	this.activity = activity;
    	this.editText = editText;
	}

	/**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // Show the keyboard
        activity.openKeyboard(editText);
        // Focus first, then select all, so the first keystroke replaces the current value instead
        // of adding to it.
        editText.requestFocus();
        editText.selectAll();
    }
}
