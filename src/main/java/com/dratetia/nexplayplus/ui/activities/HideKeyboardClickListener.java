/*
 * Dialog button listener that hides the keyboard for its EditText through the activity and then
 * dismisses the dialog; the typed text is not stored anywhere.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Hides the keyboard
 */
final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final EditTagsActivity activity;

    HideKeyboardClickListener(final EditTagsActivity activity, final EditText editText) {
    	this.activity = activity;
        this.editText = editText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.closeKeyboard(editText);
        dialog.dismiss();
    }
}
