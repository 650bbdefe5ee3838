/*
 * Static helpers with no shared state: a reflective call into the status bar service, display
 * sizes from the system Resources, and a reset of CaptureState plus two stored timer values.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Notification shade, screen size without a Context and the recording state reset.
 */
public class AppUtils {
    /** Collapses the status bar panels (StatusBarManager.collapsePanels, needs EXPAND_STATUS_BAR). */
    public static void collapseNotificationPanel(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            // The method is looked up by reflection, and any failure is caught and only printed,
            // including a null service.
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getScreenWidth() {
        // Resources.getSystem needs no Context, but it gives the system's display metrics, not
        // those of any activity window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** After a recording stops: not capturing any more, timer counters back to zero. */
    public static void clearRecordingState(Context context) {
        CaptureState.isEnabled = false;
        // minue and seconds are reset through the application context, so any Context passed in
        // will do.
        AppPreferences.putInt("minue", 0, context.getApplicationContext());
        AppPreferences.putInt("seconds", 0, context.getApplicationContext());
    }
}
