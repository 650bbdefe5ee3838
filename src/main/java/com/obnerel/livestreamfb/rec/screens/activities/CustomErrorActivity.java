/*
 * Shows the crash details handed over by the CustomActivityOnCrash handler and reports them to
 * Flurry. It then wires one button to either restart or close the app, depending on the crash
 * configuration carried in the same intent.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.flurry.android.FlurryAgent;
import com.obnerel.livestreamfb.R;

public class CustomErrorActivity extends AppCompatActivity {

  private void closeApp(final CaocConfig config, final View view) {
    CustomActivityOnCrash.closeApplication(this, config);
  }

  private void restartApp(final CaocConfig config, final View view) {
    CustomActivityOnCrash.restartApplication(this, config);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_error);

    TextView errorDetailsTextView = findViewById(R.id.error_details);
    // The stack trace, activity log and config are all read from the intent the crash handler used
    // to start this screen.
    errorDetailsTextView.setText(CustomActivityOnCrash.getStackTraceFromIntent(getIntent()));

    String errorDetails = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
    FlurryAgent.setCaptureUncaughtExceptions(true);
    FlurryAgent.onError("PrDjiktcxKd7UVWhB4qls20BMoBuPveiGSKcLplTThk=",
        errorDetails, CustomActivityOnCrash.getActivityLogFromIntent(getIntent()));

    Button restartButton = findViewById(R.id.restart_button);

    final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

    // Without a config, neither button action can be built, so the screen closes. By then the
    // trace has already been shown and reported.
    if (config == null) {
      finish();
      return;
    }

    // Restart is offered only when the config both allows it and names an activity to restart
    // into. Otherwise the same button keeps its layout label and closes the app.
    if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
      restartButton.setText(R.string.restart_app);
      restartButton.setOnClickListener(v -> restartApp(config, v));
    } else {
      restartButton.setOnClickListener(v -> closeApp(config, v));
    }
  }
}
