/*
 * Callback that receives the list position of a video whose file was deleted.
 */
package com.obnerel.livestreamfb.rec.screens.dialogs;

public interface DeleteVideoListener {
    void onUpdate(int position);
}
