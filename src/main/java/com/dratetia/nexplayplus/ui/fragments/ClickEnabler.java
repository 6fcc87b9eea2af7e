package com.dratetia.nexplayplus.ui.fragments;

/*
 * MenuToggleClickListener's runnable that makes
 * the menu view clickable again
 */
final class ClickEnabler implements Runnable {

    final MenuToggleClickListener host;

    ClickEnabler(MenuToggleClickListener host) {
        this.host = host;
    }

    /**
     * Runs later through the host listener; only re-enables taps on the fragment's menu view.
     */
    @Override
    public final void run() {
        host.fragment.mMaterialMenu.setClickable(true);
    }
}
