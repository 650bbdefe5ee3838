/*
 * Delivers a list to a MoreAppFragment through Handler messages. A message whose what is 100
 * carries the list in obj, and handling mirrors onAppsLoaded: it stores the list in the shared
 * static field, refreshes the adapter when the list has entries, switches the texts and sets
 * loaded.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class MoreAppHandler extends Handler {
    final MoreAppFragment owner;

    MoreAppHandler(MoreAppFragment moreAppFragment) {
        this.owner = moreAppFragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Messages with any other what value are ignored.
            if (msg.what == 100) {
                // A wrong obj type throws ClassCastException, which is caught below.
                MoreAppFragment.moreApps = (ArrayList) msg.obj;
                if (MoreAppFragment.moreApps.size() > 0) {
                    owner.refreshView(owner.rootView);
                }
                if (MoreAppFragment.moreApps.size() == 0) {
                    owner.noAppText.setVisibility(View.VISIBLE);
                    owner.titleText.setVisibility(View.GONE);
                } else {
                    owner.noAppText.setVisibility(View.GONE);
                    owner.titleText.setVisibility(View.VISIBLE);
                }
                owner.loaded = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
