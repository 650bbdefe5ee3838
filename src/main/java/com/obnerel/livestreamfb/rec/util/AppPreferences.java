/*
 * Static wrappers over one private SharedPreferences file named app_preferences. Every call
 * fetches the file through the Context given, so any Context of the app reads and writes the same
 * values.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: every value is stored under its key in one file.
 */
public class AppPreferences {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        // Missing keys read as an empty string here, false for booleans and 0 for ints, so an
        // unset value looks the same as a stored default.
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        // apply writes to disk in the background, while reads see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Stored under RATE_APP, so getBoolean with that key reads it back.
     */
    public static void setRateApp(Context context, boolean rated) {
        putBoolean("RATE_APP", rated, context);
    }
}
