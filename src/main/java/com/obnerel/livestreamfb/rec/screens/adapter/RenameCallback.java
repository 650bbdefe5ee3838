/*
 * Reports the path and list index of a video after an edit.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

public interface RenameCallback {
    void onRename(String path, int position);
}
