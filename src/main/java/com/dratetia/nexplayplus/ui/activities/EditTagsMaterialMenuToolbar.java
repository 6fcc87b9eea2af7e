/*
 * Material menu icon bound to the edit-tags screen's toolbar, drawn in white.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.graphics.Color;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;

final class EditTagsMaterialMenuToolbar extends MaterialMenuIconToolbar {
	final EditTagsActivity activity;

	EditTagsMaterialMenuToolbar(final EditTagsActivity editTagsActivity,
			final Activity toolbarActivity,
			final Stroke stroke) {
		// The icon color is always white. The stroke comes from the caller.
		super(toolbarActivity, Color.WHITE, stroke);
		this.activity = editTagsActivity;
	}

	@Override
	public final int getToolbarViewId() {
		// The toolbar is looked up by this id in the activity's layout.
		return R.id.toolbar;
	}
}
