/*
 * Reacts to two broadcast actions for a ScreenshotFragment. Update_Adapter removes the item at the
 * POSITION extra and then reloads the list from disk; Update_Adapter_When_Backa only reloads.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver for listen to Picture changes
 */
class ScreenshotReceiver extends BroadcastReceiver {
    final ScreenshotFragment fragment;

    ScreenshotReceiver(ScreenshotFragment screenshotFragment) {
        this.fragment = screenshotFragment;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 65535 means no match. The first switch chooses an index from the action's hash, with
        // equals confirming the match, and the second switch acts on that index, so unknown
        // actions do nothing.
        char c=65535;
        switch (action.hashCode()) {
            case -1619063335:
                if (action.equals("Update_Adapter")) {
                    c=0;
                    break;
                }

            case 1953305915:
                if (action.equals("Update_Adapter_When_Backa")) {
                    c = 1;
                    break;
                }
        }
        switch (c) {
            case 0:
                try {
                    // A missing POSITION key gives 0 from getInt. An out-of-range position throws
                    // before the reload, so the list stays as it was.
                    int pos = intent.getExtras().getInt("POSITION");
                    fragment.screenshots.remove(pos);
                    fragment.loadScreenshots();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                fragment.loadScreenshots();
                return;
        }
    }
}
