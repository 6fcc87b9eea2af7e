/*
 * Routes taps on FileActivity's navigation drawer rows. For rows 0, 1, 3, 4 and 5 it closes the
 * drawers and the slider at once. It then posts that row's action on a new Handler, to run 225 ms
 * later on the looper of the thread handling the click. Row 2 only closes the slider and drawers,
 * and any other position does nothing.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class FileDrawerItemClickListener implements AdapterView.OnItemClickListener {
    final FileActivity fileActivity;

    FileDrawerItemClickListener(FileActivity fileActivity) {
        this.fileActivity = fileActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {

        switch (position) {
            // Row 0 calls goHome, row 1 goRecent and row 3 openCarPlayer, each after the delay.
            case 0:
                fileActivity.drawerLayout.closeDrawers();
                FileActivity.closeSlider();
                // Each posted Runnable holds fileActivity until it runs 225 ms later, after both
                // close calls have already been made.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fileActivity.goHome();
                    }
                }, 225);
                break;

            case 1:
                fileActivity.drawerLayout.closeDrawers();
                FileActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fileActivity.goRecent();
                    }
                }, 225);
                break;

            // Row 2 starts no navigation; it only dismisses the slider and the drawer.
            case 2:
                FileActivity.closeSlider();
                fileActivity.drawerLayout.closeDrawers();
                break;

            case 3:
                fileActivity.drawerLayout.closeDrawers();
                FileActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fileActivity.openCarPlayer();
                    }
                }, 225);
                break;

            case 4:
                fileActivity.drawerLayout.closeDrawers();
                FileActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fileActivity.goCurrentArtist();
                    }
                }, 225);
                break;


            // Rows 4 and 5 call goCurrentArtist and goCurrentAlbum, with the same close-then-delay
            // order as the other rows.
            case 5:
                fileActivity.drawerLayout.closeDrawers();
                FileActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fileActivity.goCurrentAlbum();
                    }
                }, 225);
                break;

            // Positions past 5 are ignored.
            default:
                break;
        }
    }
}
