/*
 * A process-wide singleton shared with CameraRecorder through package-private fields: the recorder
 * registers itself in recorder, and setCameraEnabled writes enabled and then asks it to update.
 * getInstance returns null until init has run, so init must come first.
 */
package com.obnerel.livestreamfb.rec.camera;

import android.content.Context;

import com.obnerel.livestreamfb.rec.screens.activities.ScreenMarker;
import com.obnerel.livestreamfb.rec.util.AppPreferences;

/**
 * The floating camera's switch, shared by the settings screen and the service's CameraRecorder.
 * It starts from the saved "SW_ENABLE_CAMERA" setting.
 */
public class CameraManager {
    private static CameraManager instance;
    boolean enabled;
    CameraRecorder recorder;
    private ScreenMarker callback;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
            // Only the first init reads the preference; later calls keep the current switch even
            // if the setting has changed since.
            instance.enabled = AppPreferences.getBoolean("SW_ENABLE_CAMERA", context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /** The screen showing the switch; it hears of a failed camera through "DISABLE_CAMERA". */
    public void setCallback(ScreenMarker callback) {
        this.callback = callback;
    }

    /** Shows or hides the camera at once if a recording runs. */
    public void setCameraEnabled(boolean enabled) {
        this.enabled = enabled;
        if (recorder != null) {
            recorder.update();
        }
    }
}
