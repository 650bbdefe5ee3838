/*
 * Runs its action on the first init call only: the static started flag makes every later call
 * return without logging, whatever activity it gets, and apiKey is not read.
 */
package com.obnerel.livestreamfb.app;

import android.app.Activity;
import android.util.Log;

/**
 * Start-up hook run after the analytics build on every AdsManager start. Licence and billing
 * checks are not part of this build, so it only notes the first call.
 */
public class RecReader {
    private static boolean started = false;

    public static void init(Activity activity, String apiKey) {
        if (!started) {
            started = true;
            Log.d("RecReader", "init " + activity.getLocalClassName());
        }
    }
}
