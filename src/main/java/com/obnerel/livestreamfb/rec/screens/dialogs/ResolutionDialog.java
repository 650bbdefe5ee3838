/*
 * Resolution picker with four radio buttons and a close icon. When it opens, it checks the button
 * that matches the saved RESOLUTION_SIZE value: 3, 2, 1 or 0, from the largest label to the
 * smallest. Tapping an option saves its number, sends the button's label to the listener, requests
 * an interstitial ad through the host and closes. The close icon only dismisses. The context must
 * be a MainActivity, and setListener must be called before any option is tapped.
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
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.AppPreferences;

public class ResolutionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RadioButton res3860Button, res1920Button, res1280Button, res720Button;
    private ResolutionListener listener;
    private ImageView dismissButton;

    public ResolutionDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindViews() {
        res3860Button = (RadioButton) findViewById(R.id.rb_3860);
        res1920Button = (RadioButton) findViewById(R.id.rb_1920);
        res1280Button = (RadioButton) findViewById(R.id.rb_1280);
        res720Button = (RadioButton) findViewById(R.id.rb_720);
        dismissButton = (ImageView) findViewById(R.id.iv_dismiss);

        // Runs after the four lookups so the buttons exist.
        selectSavedResolution();
    }

    private void setListeners() {
        res3860Button.setOnClickListener(this);
        res1920Button.setOnClickListener(this);
        res1280Button.setOnClickListener(this);
        res720Button.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
    }

    private void selectSavedResolution() {
        // A stored value outside 0 to 3 leaves every button unchecked.
        int savedRes = AppPreferences.getInt("RESOLUTION_SIZE", context);
        if (savedRes == 3) {
            res3860Button.setChecked(true);
        } else {
            if (savedRes == 2) {
                res1920Button.setChecked(true);
            } else {
                if (savedRes == 1) {
                    res1280Button.setChecked(true);
                } else {
                    if (savedRes == 0) {
                        res720Button.setChecked(true);
                    }
                }
            }
        }
    }

    public void finishSelection() {
        // The context is cast to MainActivity, so any other host throws ClassCastException here.
        // The string is passed to the ad request as given.
        AdsManager.requestInterstitial((MainActivity) context, "show_dialog_resolution");
        this.dismiss();
    }

    public void setListener(ResolutionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rb_3860:
                res3860Button.setChecked(true);
                // The number is stored before the listener runs. For example, tapping rb_1920
                // stores 2, and reopening the dialog checks that button again.
                AppPreferences.putInt("RESOLUTION_SIZE", 3, context);
                // Sends the displayed label, not the stored number.
                listener.onResolutionChanged(res3860Button.getText().toString());
                finishSelection();
                break;
            case R.id.rb_1920:
                res1920Button.setChecked(true);
                AppPreferences.putInt("RESOLUTION_SIZE", 2, context);
                listener.onResolutionChanged(res1920Button.getText().toString());
                finishSelection();
                break;
            case R.id.rb_1280:
                res1280Button.setChecked(true);
                AppPreferences.putInt("RESOLUTION_SIZE", 1, context);
                listener.onResolutionChanged(res1280Button.getText().toString());
                finishSelection();
                break;
            case R.id.rb_720:
                res720Button.setChecked(true);
                AppPreferences.putInt("RESOLUTION_SIZE", 0, context);
                listener.onResolutionChanged(res720Button.getText().toString());
                finishSelection();
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView so the dialog has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_dialog);
        setContentView(R.layout.dialog_resolution);
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        bindViews();
        // Listeners attach after bindViews, whose lookups they need.
        setListeners();
    }

}
