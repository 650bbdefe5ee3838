/*
 * Full-screen dialog that shows a message over a loading layout and never shows a title. Back
 * cancels it only when the cancelable flag is set. The animate flag decides whether showing and
 * hiding start animations on the content frame. With animate false, dismiss closes through the
 * base class.
 */
package com.obnerel.livestreamfb.rec.screens.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.obnerel.livestreamfb.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private TextView messageView;
    /**
     * Shown in onCreate. While it is still null, the text view is left empty.
     */
    private CharSequence message;

    private View contentView;
    private AnimationSet hideAnimation;
    private AnimationSet showAnimation;
    private boolean animate;
    /**
     * Defaults to false, which keeps back presses from closing the dialog.
     */
    private boolean cancelable;

    protected LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void playShowAnimation(boolean animate) {
        if (animate) {
            contentView.startAnimation(showAnimation);
        }
    }

    /**
     * Without animation, this calls the base dismiss directly, which bypasses this class's
     * override.
     */
    private void playHideAnimation(boolean animate) {
        if (animate) {
            contentView.startAnimation(hideAnimation);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the hide path is printed and swallowed, so dismiss does
        // not throw it.
        try {
            playHideAnimation(animate);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(int title) {
        // Resolves the resource, then goes through the CharSequence overload, which does nothing,
        // so no title is set.
        this.setTitle(getContext().getText(title));
    }

    @Override
    public void setTitle(CharSequence title) {
        //ignore
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View v = View.inflate(context, R.layout.dialog_loading, null);

        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        setContentView(v);

        // The decor's content frame is the view that the show and hide animations run on.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        messageView = (TextView) v.findViewById(R.id.dialog_loading_content);
        messageView.setText(message);

        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown, after onCreate has set contentView.
        playShowAnimation(animate);
    }

}
