/*
 * Broadcast receiver that maps notification actions to steps on StartVideoActivity. Each handled
 * action hides the progress and stops recording before the activity finishes. STOP and Exit_notify
 * also broadcast SHOW_FLOATTING_VIEW and clear the saved recording state. Pause_Recorder and
 * unknown actions return early, so the activity stays open for them.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnerel.livestreamfb.rec.util.AppUtils;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;

class StartVideoNotificationReceiver extends BroadcastReceiver {
    final StartVideoActivity activity;

    StartVideoNotificationReceiver(StartVideoActivity startVideoActivity) {
         this.activity = startVideoActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // STOP also cancels the notification (hideProgress has already cleared it). Exit_notify
        // does everything else the same.
        if ("net.yrom.screenrecorder.action.STOP".equals(intent.getAction())) {
            // Each user action is logged before anything is stopped.
            TrackerHelper.getInstance(activity).logEvent(activity,"Notification Recording Screen","Small View","Click Stop Recorder","Show Dialog Full Video");

            activity.hideProgress();
            activity.stopRecording();
            activity.notificationHelper.cancel();
            activity.sendBroadcast(new Intent("SHOW_FLOATTING_VIEW"));
            AppUtils.clearRecordingState(activity);
        } else if(intent.getAction().equals("Exit_notify")) {
            TrackerHelper.getInstance(activity).logEvent(activity,"Notification Recording Screen","Small View","Click Exits Notify");
            activity.hideProgress();
            activity.stopRecording();
            activity.sendBroadcast(new Intent("SHOW_FLOATTING_VIEW"));
            AppUtils.clearRecordingState(activity);

        }else if(intent.getAction().equals("STOP_SERVICE")){
            activity.hideProgress();
            activity.stopRecording();
        }
        else if(intent.getAction().equals("Pause_Recorder")){
            return;
        } else {
            return;
        }
        // Reached only by the three handled actions.
        activity.finish();
    }
}
