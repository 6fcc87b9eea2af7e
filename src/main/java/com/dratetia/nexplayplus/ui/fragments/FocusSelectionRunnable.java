package com.dratetia.nexplayplus.ui.fragments;

/*
 * A runnable that moves selection to selected position 
 * saved to member variable
 */
final class FocusSelectionRunnable implements Runnable {

    final FileFragment fragment;

    FocusSelectionRunnable(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Takes focus from touch first, because in touch mode setSelection does not show the
        // highlight.
        fragment.listView.requestFocusFromTouch();
        fragment.listView.setSelection(fragment.selectedPosition);
        fragment.listView.requestFocus();
    }
}
