/*
 * Dialog for editing a video name. The field starts with the given name and the cursor at its end,
 * and the soft keyboard is requested. OK passes the entered text and the list position to the
 * listener, hides the keyboard and closes. Cancel closes without calling the listener.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.model.VideoItem;

import java.util.ArrayList;

public class RenameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String originalName;
    private int position;
    private ArrayList<VideoItem> items;
    private TextView okButton, cancelButton;
    private EditText nameInput;
    private RenameListener listener;

    public RenameDialog(Context context, String name, int position, ArrayList<VideoItem> items) {
        super(context);
        this.context = context;
        this.originalName = name;
        this.position = position;
        this.items = items;
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.edt_rename);
        okButton = (TextView) findViewById(R.id.tv_oke_rename);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_rename);

        nameInput.setText(originalName);
        // Places the cursor at the end of the text. originalName must not be null, because its
        // length is read here.
        nameInput.setSelection(originalName.length());
        showKeyboard(nameInput);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Null views are ignored. SHOW_IMPLICIT only requests the keyboard, and the system may
     * decline.
     */
    public void showKeyboard(View v) {
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_rename:
                dismiss();
                break;
            case R.id.tv_oke_rename:
                // The text is passed as typed, with no trimming or empty check. The listener must
                // be set before OK is tapped, or this line throws NullPointerException.
                this.listener.onRename(nameInput.getText().toString(), position);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The OK button's window token belongs to this dialog, so the keyboard is hidden
                // before the dialog closes.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_dialog);
        setContentView(R.layout.dialog_rename);
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        setCancelable(true);
        // Runs after setContentView so the views it looks up exist.
        bindViews();
    }
}
