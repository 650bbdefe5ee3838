/*
 * Reads the device's ANDROID_ID from secure settings through the given context's content resolver;
 * debugFlag is a public mutable static that nothing here reads.
 */
package com.obnerel.livestreamfb.app.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts used by CryptoUtil.
 */
public class DeviceInfo {

    public static boolean debugFlag = false;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
