package com.dratetia.nexplayplus.ui.fragments.audioplayer;

import com.dratetia.nexplayplus.ui.fragments.AudioPlayerFragment;

/**
 * The main player page of the vertical player pager
 */
public class MainPlayerFragment extends AudioPlayerFragment {
}
