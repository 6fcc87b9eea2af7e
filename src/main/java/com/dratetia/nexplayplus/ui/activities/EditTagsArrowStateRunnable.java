/*
 * Animates the edit-tags material menu icon to its arrow state when run.
 */
package com.dratetia.nexplayplus.ui.activities;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;

final class EditTagsArrowStateRunnable implements Runnable {
    final EditTagsActivity activity;
    EditTagsArrowStateRunnable(final EditTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // mMaterialMenu must already be set on the activity before this runs.
        this.activity.mMaterialMenu.animateState(IconState.ARROW);
    }
}
