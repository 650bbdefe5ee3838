/*
 * Lazily created singleton with no state. The screen name becomes the Flurry event name, and
 * section, action and the optional detail become its parameters.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Analytics events (screen, section, action[, detail]) sent to Flurry.
 */
public class TrackerHelper {
    private static TrackerHelper instance;

    public static TrackerHelper getInstance(Context context) {
        // The instance is created on first call, and every later call returns the same object.
        if (instance == null) {
            instance = new TrackerHelper();
        }
        return instance;
    }

    public void logEvent(Context context, String screen, String section, String action) {
        logEvent(context, screen, section, action, null);
    }

    public void logEvent(Context context, String screen, String section, String action, String detail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("section", section);
        params.put("action", action);
        // A null detail leaves the key out instead of sending a null value.
        if (detail != null) {
            params.put("detail", detail);
        }
        FlurryAgent.logEvent(screen, params);
    }
}
