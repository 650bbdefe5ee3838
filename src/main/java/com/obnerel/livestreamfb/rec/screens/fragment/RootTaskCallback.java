/*
 * Receives the end of a root command task and relays it: it logs the finish and posts the string
 * end_record_rooted on the fragment's EventBus, so subscribers learn that the rooted recording
 * ended.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.util.Log;

import com.obnerel.livestreamfb.rec.callback.RootCallback;

/**
 * Callback after finishing root task
 */
class RootTaskCallback implements RootCallback {
    final SettingFragment settingFragment;

    RootTaskCallback(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onRootTaskDone() {
        Log.e("onTaskCompleted", "finished");
        settingFragment.bus.post("end_record_rooted");
    }
}
