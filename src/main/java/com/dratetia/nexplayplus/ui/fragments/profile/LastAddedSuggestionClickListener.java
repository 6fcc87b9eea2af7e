/*
 * Opens FullSuggestionFragment on click. The fragment is added over R.id.content_view with slide
 * animations, and the transaction goes on the back stack named by the host fragment's tag. The
 * listener then sets LastAddedFragment's suggestions flag and invalidates the activity's options
 * menu.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.fragments.FullSuggestionFragment;

final class LastAddedSuggestionClickListener implements View.OnClickListener {

    final LastAddedFragment fragment;
    LastAddedSuggestionClickListener(LastAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        FullSuggestionFragment fullFragment
                = new FullSuggestionFragment();
        final FragmentTransaction ft
                = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim
                        .slide_out_to_left,
                R.anim.slide_in_from_right, R.anim
                        .slide_out_to_left);
        ft.add(R.id.content_view, fullFragment);
        // With this entry, a back press pops the transaction and removes the suggestion fragment
        // from the container.
        ft.addToBackStack(fragment.getTag());
        ft.commit();
        LastAddedFragment.setSuggestions(true);
        fragment.getActivity().invalidateOptionsMenu();
    }
}
