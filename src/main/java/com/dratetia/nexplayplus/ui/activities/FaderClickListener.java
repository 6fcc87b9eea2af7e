/*
 * A click passes the view's context to CarPlayerActivity.luukIamYourFader.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

final class FaderClickListener implements View.OnClickListener {
    FaderClickListener() {
    }

    @Override
    public final void onClick(final View v) {
        CarPlayerActivity.luukIamYourFader(v.getContext());
    }
}
