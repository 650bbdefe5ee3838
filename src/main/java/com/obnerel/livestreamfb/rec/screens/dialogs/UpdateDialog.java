/*
 * An AlertDialog whose positive button is wired in the show listener. The button opens url with
 * ACTION_VIEW through the given activity and closes the dialog unless setDismissible(false) was
 * called.
 */
package com.obnerel.livestreamfb.rec.screens.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells of a new version; its button opens the update link.
 */
public class UpdateDialog extends AlertDialog {
    /**
     * Defaults to true, so a plain dialog closes after its button is pressed.
     */
    private boolean dismissible = true;

    public UpdateDialog(Context context, String description, String url, Activity activity) {
        super(context);
        setTitle("Update available");
        setMessage(description);
        // The null listener only creates the button; getButton returns it only once the dialog is
        // shown, which is why the real listener is set in the show listener.
        setButton(BUTTON_POSITIVE, "Update", (DialogInterface.OnClickListener) null);
        // The button's own listener, so that it closes the dialog only while it is dismissible.
        setOnShowListener(dialog -> getButton(BUTTON_POSITIVE).setOnClickListener(view -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (dismissible) {
                dismiss();
            }
        }));
    }

    /**
     * A forced update cannot be dismissed with Back, a tap outside or its Update button.
     */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
