/*
 * Updates the video list screen from broadcasts registered by VideoListFragment. VISIBLE_TUTOL
 * reveals the total size row. stop_service resets the start button to its idle icon. Other actions
 * do nothing.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obnerel.livestreamfb.R;

class VideoListReceiver extends BroadcastReceiver {
    final VideoListFragment fragment;

    VideoListReceiver(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // android.content.BroadcastReceiver
    public void onReceive(final Context context, final Intent intent) {
        // The action must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch(intent.getAction()) {
            case "VISIBLE_TUTOL": {
                this.fragment.totalSizeLayout.setVisibility(View.VISIBLE);
                break;
            }
            case "stop_service": {
                // Only the icon is reset here; the recording state is left unchanged.
                fragment.startButton.setBackgroundResource(R.drawable.ic_star_video);
                return;
            }
        }
    }
}
