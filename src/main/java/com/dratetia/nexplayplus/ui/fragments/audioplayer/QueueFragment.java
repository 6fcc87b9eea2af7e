package com.dratetia.nexplayplus.ui.fragments.audioplayer;

import com.dratetia.nexplayplus.ui.fragments.MaterialQueueFragment;

/**
 * The queue page of the vertical player pager
 */
public class QueueFragment extends MaterialQueueFragment {
}
