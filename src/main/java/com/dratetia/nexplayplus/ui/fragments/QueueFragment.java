package com.dratetia.nexplayplus.ui.fragments;

/**
 * The audio player's queue page: the material queue under the name the player uses
 */
public class QueueFragment extends MaterialQueueFragment {
}
