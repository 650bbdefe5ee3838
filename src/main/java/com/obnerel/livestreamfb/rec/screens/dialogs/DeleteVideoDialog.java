/*
 * Confirmation dialog for removing one video file at a given path. Cancel only logs and closes. OK
 * logs, deletes the file if it exists, asks the media scanner to refresh that path, reports the
 * list position to the listener and closes. setListener must be called before OK is tapped: the
 * listener is used without a null check, and the resulting NullPointerException is caught before
 * dismiss, so the dialog stays open.
 */
package com.obnerel.livestreamfb.rec.screens.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.util.MediaScanHelper;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;

import java.io.File;

public class DeleteVideoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Index in the caller's list, returned through onUpdate untouched.
     */
    private int position;
    private TextView okButton, cancelButton;
    private DeleteVideoListener listener;
    private String path;

    public DeleteVideoDialog(Context context, String path, int position) {
        super(context);
        this.context = context;
        this.position = position;
        this.path = path;
    }

    /**
     * Must run after setContentView in onCreate, because the buttons come from the inflated
     * layout.
     */
    private void bindViews() {
        okButton = (TextView) findViewById(R.id.btn_oke_dialog_delete_video);
        cancelButton = (TextView) findViewById(R.id.btn_cancel_dialog_delete_video);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(DeleteVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_dialog_delete_video:
                TrackerHelper.getInstance(context).logEvent(context, "Main Screen", "Video Screen", "Click Delete video", "Click Cancel");
                dismiss();
                break;
            case R.id.btn_oke_dialog_delete_video:
                TrackerHelper.getInstance(context).logEvent(context, "Main Screen", "Video Screen", "Click Delete video", "Click Ok");
                try {
                    File file = new File(path);
                    // Starts true, so a file that is already gone still counts as deleted and its
                    // row is removed.
                    boolean deleted = true;
                    if (file.exists()) {
                        deleted = file.delete();
                    }
                    // The scan runs whether or not the delete succeeded and whether or not the
                    // file existed, so the media store is refreshed for that path in every case.
                    MediaScanHelper.scanFile(context, file.getAbsolutePath());
                    // Position is passed back unchanged; the caller owns the list it indexes. A
                    // file that could not be deleted keeps its row.
                    if (deleted) {
                        listener.onUpdate(position);
                    }
                    dismiss();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout is set before the window size and before bindViews. Width fills the screen and
     * height wraps the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_dialog);
        setContentView(R.layout.dialog_delete_video);
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        setCancelable(true);
        bindViews();
    }
}
