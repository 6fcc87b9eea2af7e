package com.dratetia.nexplayplus.actionbuttons;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.AnimationState;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;

/**
 * Puts a {@link MaterialMenuDrawable} as the navigation icon of an activity's {@link Toolbar};
 * subclasses name the toolbar's view id.
 */
public abstract class MaterialMenuIconToolbar {

    /** The bundle key syncState reads the icon state from. */
    public static final String STATE_KEY = "material_menu_icon_state";

    private final MaterialMenuDrawable drawable;

    public MaterialMenuIconToolbar(final Activity activity, final int color, final Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        ((Toolbar)activity.findViewById(getToolbarViewId())).setNavigationIcon(drawable);
    }

    /** @return The id of the activity's toolbar view */
    public abstract int getToolbarViewId();

    /** Morphs the icon to state. */
    public void animateState(final IconState state) {
        drawable.animateIconState(state, false);
    }

    /** Puts the icon at a point of a morph (0 to 2), as a drawer slide does. */
    public void setTransformationOffset(final AnimationState state, final float offset) {
        drawable.setTransformationOffset(state, offset);
    }

    /** Shows the icon state stored under {@link #STATE_KEY}, if the bundle has one. */
    public void syncState(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString(STATE_KEY) != null) {
            drawable.setIconState(IconState.valueOf(savedInstanceState.getString(STATE_KEY)));
        }
    }
}
