/*
 * Click listener that closes the tag editor by finishing the activity it was built with.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

/**
 * Listener that closes the tag editor
 */
final class FinishOnClickListener implements View.OnClickListener {
	final EditTagsActivity activity;
    FinishOnClickListener(final EditTagsActivity activity) {
    	this.activity = activity;
	}

	/**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
