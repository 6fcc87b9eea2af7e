/*
 * Routes taps on HomeActivity's drawer rows. Row 0 only closes the drawers and slider. Rows 1 to 5
 * close them and then, 225 ms later, call goRecent, openFileBrowser, openCarPlayer,
 * goCurrentArtist or goCurrentAlbum respectively. Rows 0 and 2 swap roles compared with
 * FileDrawerItemClickListener, where row 0 goes home and row 2 only closes.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class HomeDrawerItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    HomeDrawerItemClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {

        switch (position) {
            // Row 0 starts no navigation; it only dismisses the drawer and slider.
            case 0:
                homeActivity.drawerLayout.closeDrawers();
                HomeActivity.closeSlider();
                break;
            case 1:
                homeActivity.drawerLayout.closeDrawers();
                HomeActivity.closeSlider();
                // Handler() binds to the looper of the thread handling the click, so goRecent runs
                // on that thread 225 ms after the close calls.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeActivity.goRecent();
                    }
                }, 225);
                break;

            case 2:
                homeActivity.drawerLayout.closeDrawers();
                HomeActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeActivity.openFileBrowser();
                    }
                }, 225);
                break;

            case 3:
                homeActivity.drawerLayout.closeDrawers();
                HomeActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeActivity.openCarPlayer();
                    }
                }, 225);
                break;

            case 4:
                homeActivity.drawerLayout.closeDrawers();
                HomeActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeActivity.goCurrentArtist();
                    }
                }, 225);
                break;

            case 5:
                homeActivity.drawerLayout.closeDrawers();
                HomeActivity.closeSlider();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeActivity.goCurrentAlbum();
                    }
                }, 225);
                break;
            // Positions past 5 fall through to here and do nothing.
            default:
                break;
        }
    }
}
