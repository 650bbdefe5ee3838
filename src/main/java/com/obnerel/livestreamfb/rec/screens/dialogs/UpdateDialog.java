package com.obnerel.livestreamfb.rec.screens.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells of a new version; its button opens the update link.
 */
public class UpdateDialog extends AlertDialog {
    public UpdateDialog(Context context, String description, String url, Activity activity) {
        super(context);
        setTitle("Update available");
        setMessage(description);
        setButton(BUTTON_POSITIVE, "Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    /**
     * A forced update cannot be dismissed with Back or a tap outside.
     */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
