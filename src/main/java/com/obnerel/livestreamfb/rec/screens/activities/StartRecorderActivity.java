/*
 * Launch entry that chooses between MainActivity and the floating service. If the service's static
 * instance exists, MainActivity is opened. Otherwise the service is started, and MainActivity is
 * opened as well on the very first launch. The activity finishes in every branch and shows nothing
 * itself.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.util.AppPreferences;

public class StartRecorderActivity extends Activity {
    private static final String TAG = StartRecorderActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            if (CustomFloatingViewService.instance == null) {
                Log.e(TAG, "launchHomeScreen:  null");
                // Only on the first launch is MainActivity opened and the flag set. Later launches
                // without a service just start it and close this activity.
                if (!AppPreferences.getBoolean("FIRST_OPEN_APP", this)) {
                    startActivity(new Intent(StartRecorderActivity.this, MainActivity.class));
                    finish();
                    // finish() only marks the activity to close, so this preference write still
                    // runs and later launches skip MainActivity.
                    AppPreferences.putBoolean("FIRST_OPEN_APP", true, this);
                }
                startService(new Intent(StartRecorderActivity.this, CustomFloatingViewService.class));
                finish();
            } else {
                Log.e(TAG, "launchHomeScreen:  Khong null");
                startActivity(new Intent(StartRecorderActivity.this, MainActivity.class));
                finish();
            }
    }
}
