/*
 * Dialog button listener that stores the EditText's text into the tag field at a fixed index of
 * the activity's tagFields, then hides the keyboard and dismisses the dialog.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the tag and hides the keyboard afterwards.
 */
final class SaveTagClickListener implements DialogInterface.OnClickListener {
    /**
     * Position in activity.tagFields of the field this dialog edits.
     */
    private final int index;

    private final EditText editText;
    final EditTagsActivity activity;

    SaveTagClickListener(final EditTagsActivity activity, final int index, final EditText editText) {
    	this.activity = activity;
        this.index = index;
        this.editText = editText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.tagFields.setContent(index, editText.getText().toString());

        // Hide keyboard
        activity.closeKeyboard(editText);
        dialog.dismiss();
    }
}
