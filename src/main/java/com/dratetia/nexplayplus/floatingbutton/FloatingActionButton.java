package com.dratetia.nexplayplus.floatingbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action button: melnykov's round button, inflated from the layouts under this
 * name.
 */
public class FloatingActionButton extends com.melnykov.fab.FloatingActionButton {

    public FloatingActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
