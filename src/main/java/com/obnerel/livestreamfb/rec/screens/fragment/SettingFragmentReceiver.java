/*
 * Reacts to broadcasts aimed at the settings screen by updating its switches, saved preferences
 * and recording service. An intent carrying a "message" extra is routed by that extra alone, and
 * its action is ignored. Otherwise the action decides what happens. FINISH_FLOATING_VIEW and
 * STOP_SERVICE turn the service off and stop recording. DISABLE_CAMERA turns the camera off.
 * ACTION_EXIT_NOTIFICATION_DEFAULT only clears the service switch and its preference.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.util.AppPreferences;

class SettingFragmentReceiver extends BroadcastReceiver {
    final SettingFragment fragment;

    SettingFragmentReceiver(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if(!intent.hasExtra("message")){
            // When there is no "message" extra, the action must be non-null, since equals is
            // called on it directly.
            if(!intent.getAction().equals("FINISH_FLOATING_VIEW")) {
                if(intent.getAction().equals("DISABLE_CAMERA")) {
                    this.fragment.cameraSwitch.setOn(false);
                    this.fragment.cameraManager.setCameraEnabled(false);
                    AppPreferences.putBoolean("SW_ENABLE_CAMERA", false, this.fragment.getActivity());
                    return;
                }

                // Any action other than STOP_SERVICE returns here. FINISH_FLOATING_VIEW and
                // STOP_SERVICE skip this block and reach the shared shutdown below.
                if(!intent.getAction().equals("STOP_SERVICE")) {
                    if(intent.getAction().equals("ACTION_EXIT_NOTIFICATION_DEFAULT")) {
                        this.fragment.shSwEnableService.setOn(false);
                        AppPreferences.putBoolean("sw_enable_service", false, this.fragment.getActivity());
                    }

                    return;
                }
            }

            // The switch is cleared and the preference saved before the service is stopped, so the
            // UI and the stored state agree even if stopping fails.
            this.fragment.shSwEnableService.setOn(false);
            AppPreferences.putBoolean("sw_enable_service", false, this.fragment.getActivity());
            this.fragment.stopRecordingService(this.fragment.getActivity());
            return;
        }

        String message = intent.getStringExtra("message");
        // Any message other than "start_rooted" or "show_video_fragment" is ignored.
        if(message.equals("start_rooted")) {
            this.fragment.startRecording();
            return;
        }

        if(!message.equals("show_video_fragment")) {
            return;
        }

        ((MainActivity) this.fragment.getActivity()).restart();
    }
}
