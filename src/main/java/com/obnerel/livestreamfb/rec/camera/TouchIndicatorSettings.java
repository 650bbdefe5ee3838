/*
 * Settings are reached through a content resolver taken once at construction, and both methods use
 * the same key. The setter reads the current value first, so it writes to the system store only
 * when the value would change.
 */
package com.obnerel.livestreamfb.rec.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads and toggles the system "show touches" setting.
 */
public class TouchIndicatorSettings {
    private final String showTouches = "show_touches";
    private ContentResolver resolver;

    public TouchIndicatorSettings(Context context) {
        resolver = context.getContentResolver();
    }

    public void setShowTouches(boolean visibility) {
        if (getShowTouches() != visibility) {
            Settings.System.putInt(resolver, showTouches, visibility ? 1 : 0);
        }
    }

    public boolean getShowTouches() {
        // A missing entry defaults to 0, so it reads as false, and any stored value other than 1
        // also reads as false.
        return Settings.System.getInt(resolver, showTouches, 0) == 1;
    }
}
