/*
 * Callback that receives the label text of the resolution option the user picked.
 */
package com.obnerel.livestreamfb.rec.screens.dialogs;

public interface ResolutionListener {
    void onResolutionChanged(String resolution);
}
