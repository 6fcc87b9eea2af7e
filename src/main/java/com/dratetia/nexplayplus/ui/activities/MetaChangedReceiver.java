/*
 * Turns a broadcast into message 2 on BaseActivity's handler, so the handler does the work on its
 * own thread. Each broadcast delivered to it produces that message. Which actions arrive depends
 * on the filter it is registered with.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MetaChangedReceiver extends BroadcastReceiver {
    final BaseActivity baseActivity;

    MetaChangedReceiver(BaseActivity baseActivity) {
        super();
        this.baseActivity = baseActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getAction().equals("com.dratetia.nexplayplus.metachanged");
        baseActivity.handler.sendMessage(baseActivity.handler.obtainMessage(2));
    }
}
