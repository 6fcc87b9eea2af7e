/*
 * Handles messages on a Handler for the car fragment: message 2 refreshes the fragment, and all
 * others are ignored.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.Handler;
import android.os.Message;

final class CarHandlerCallback implements Handler.Callback {

    final CarFragment fragment;

    CarHandlerCallback(CarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                fragment.refreshCarFragment();
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, including ignored ones.
        return true;
    }
}
