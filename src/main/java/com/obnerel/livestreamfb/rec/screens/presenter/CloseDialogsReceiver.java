/*
 * Forwards a Home press to the presenter's listener and keeps no state of its own.
 */
package com.obnerel.livestreamfb.rec.screens.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The close-system-dialogs broadcast with reason "homekey" means Home was pressed.
 */
class CloseDialogsReceiver extends BroadcastReceiver {
    final MainPresenter presenter;

    CloseDialogsReceiver(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is read anew on every broadcast because it may be null. Broadcasts with any
        // other reason are ignored.
        if ("homekey".equals(intent.getStringExtra("reason")) && presenter.listener != null) {
            presenter.listener.onHomeClick();
        }
    }
}
