/*
 * Static fields shared across the app without locking. AppUtils.clearRecordingState resets
 * isEnabled after a recording.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * Global capture state; mediaType and completeAction are also Intent extra keys of PictureActivity.
 */
public class CaptureState {
    public static boolean isEnabled = false;
    public static boolean isScreenshotting = false;
    public static int apiLevel = 0;
    public static String mediaType = "MEDIA_PATH";
    public static String completeAction = "COMPLETE_SCREENSHOT";
}
