/*
 * Forwards a click on its view to FirstRunActivity.Hide and keeps no state of its own.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

final class FirstRunHideClickListener implements View.OnClickListener {
    final FirstRunActivity firstRunActivity;

    FirstRunHideClickListener(FirstRunActivity f) {
        this.firstRunActivity = f;
    }

    @Override
    public final void onClick(View v) {
        firstRunActivity.Hide();
    }
}
