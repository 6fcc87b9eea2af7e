package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * Opens the equaliser 225 ms after closing the drawer and slider, the same delay the drawer
 * rows use.
 */
final class FileActionClickListener implements View.OnClickListener {
    final FileActivity fileActivity;

    FileActionClickListener(FileActivity fileActivity) {
        this.fileActivity = fileActivity;
    }

    @Override
    public final void onClick(View v) {
        fileActivity.drawerLayout.closeDrawers();
        FileActivity.closeSlider();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                fileActivity.openEqualizer();
            }
        }, 225);
    }
}
