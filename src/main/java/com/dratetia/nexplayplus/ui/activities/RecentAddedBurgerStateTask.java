/*
 * Runnable that, when run, animates the activity's menu icon to the BURGER state. It keeps only
 * the activity and does no checks of its own.
 */
package com.dratetia.nexplayplus.ui.activities;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;

final class RecentAddedBurgerStateTask implements Runnable{

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void run() {
        recentAddedActivity.menuIcon.animateState(MaterialMenuDrawable.IconState.BURGER);
    }

    RecentAddedBurgerStateTask(RecentAddedActivity recentAddedActivity) {
        super();
        this.recentAddedActivity = recentAddedActivity;
    }
}
