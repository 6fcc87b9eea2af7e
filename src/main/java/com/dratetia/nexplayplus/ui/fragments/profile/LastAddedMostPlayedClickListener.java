/*
 * Opens MostPlayedFragment when clicked, stacking it over R.id.content_view with slide animations
 * and a back-stack entry named by the host fragment's tag. It then sets LastAddedFragment's
 * most-played flag and invalidates the options menu so the activity rebuilds it.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.fragments.MostPlayedFragment;

final class LastAddedMostPlayedClickListener implements View.OnClickListener {

    final LastAddedFragment fragment;
    LastAddedMostPlayedClickListener(LastAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final MostPlayedFragment next
                = new MostPlayedFragment();
        final FragmentTransaction ft
                = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim
                        .slide_out_to_left,
                R.anim.slide_in_from_right, R.anim
                        .slide_out_to_left);
        // Using add rather than replace keeps the host fragment in the container beneath the new
        // one.
        ft.add(R.id.content_view, next);
        ft.addToBackStack(fragment.getTag());
        ft.commit();
        LastAddedFragment.setMostPlayed(true);
        fragment.getActivity().invalidateOptionsMenu();
    }
}
