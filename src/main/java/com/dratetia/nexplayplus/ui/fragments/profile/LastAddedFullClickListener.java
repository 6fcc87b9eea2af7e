/*
 * Opens the full last-added list on click. A FullLastAddedFragment is added over the content view
 * with slide animations, and the transaction goes on the back stack under the host fragment's tag.
 * The listener then sets LastAddedFragment's last-added flag and asks the activity to rebuild its
 * options menu.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dratetia.nexplayplus.R;

final class LastAddedFullClickListener implements View.OnClickListener {

    final LastAddedFragment fragment;
    LastAddedFullClickListener(LastAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        FullLastAddedFragment fullFragment
                = new FullLastAddedFragment();
        final FragmentTransaction ft
                = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The pop pair repeats the enter pair, so a back press plays the same slide-in and
        // slide-out resources.
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim
                        .slide_out_to_left,
                R.anim.slide_in_from_right, R.anim
                        .slide_out_to_left);
        ft.add(R.id.content_view, fullFragment);
        ft.addToBackStack(fragment.getTag());
        ft.commit();
        LastAddedFragment.setLastAdded(true);
        fragment.getActivity().invalidateOptionsMenu();
    }
}
