/*
 * Receives the bound RecorderService for a SettingFragment. On connect it reads the display's
 * width, height and density, takes the service from the RecorderBinder, stores it in the
 * fragment's recorder field and configures it with those metrics. Until this runs, recorder is
 * unset, and the fragment must still be attached because getActivity is used here.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.obnerel.livestreamfb.rec.service.RecorderBinder;

/**
 * Connection when Recorder Service starting
 */
class SettingServiceConnection implements ServiceConnection {
    final SettingFragment settingFragment;

    SettingServiceConnection(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        DisplayMetrics metrics = new DisplayMetrics();
        settingFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // get the service
        RecorderBinder binder = (RecorderBinder) service;
        settingFragment.recorder = binder.getService();

        //Initialize
        settingFragment.recorder.setVideoConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }

    public void onServiceDisconnected(ComponentName arg0) {
    }
}
