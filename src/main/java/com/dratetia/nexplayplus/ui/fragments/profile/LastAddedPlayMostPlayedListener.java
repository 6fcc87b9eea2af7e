/*
 * Starts playback of the most-played songs when the attached view is clicked, using the host
 * fragment's activity as the context for MusicUtils.playMostPlayed.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.view.View;

import com.dratetia.nexplayplus.utils.MusicUtils;

final class LastAddedPlayMostPlayedListener implements View.OnClickListener {

    final LastAddedFragment fragment;
    LastAddedPlayMostPlayedListener(LastAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v)
    {
        MusicUtils.playMostPlayed(fragment.getActivity());
    }

}
