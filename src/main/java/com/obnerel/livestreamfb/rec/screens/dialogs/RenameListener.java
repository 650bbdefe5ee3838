package com.obnerel.livestreamfb.rec.screens.dialogs;

/**
 * Gets the raw entered text, possibly empty, with the position given to the dialog.
 */
public interface RenameListener {
    void onRename(String newName, int position);
}
