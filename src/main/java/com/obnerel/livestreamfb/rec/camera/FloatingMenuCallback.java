/*
 * Two notifications with no arguments, one when a recording begins and one when it ends.
 */
package com.obnerel.livestreamfb.rec.camera;

/**
 * Start and end of a recording, as the floating service hears of them.
 */
public interface FloatingMenuCallback {
    void onRecordingStarted();

    void onRecordingStopped();
}
