/*
 * onCreate shows a full-screen count text and asks for capture consent; onActivityResult turns the
 * result into a MediaProjection and posts the first countdown step. createTask starts recording
 * once animationCount has reached 0, and each step's animation gets this activity through
 * StartVideoAnimationListener. The recorder lives in a static field that other screens read
 * through getRecorder and isRecording, and hideProgress undoes everything startRecording set up.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.NotificationHelper;
import com.obnerel.livestreamfb.rec.util.ScreenRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen: asks for capture consent, counts down 3-2-1, records an mp4 into the video
 * folder (the floating icon shows the timer meanwhile) and opens the after-recording panel on stop.
 */
public class StartVideoActivity extends Activity {
  /**
   * Static, so it outlives the activity; startRecording sets it after recorder.start, and
   * hideProgress clears it.
   */
  public static boolean isRecording;
  private static ScreenRecorder recorder;
  /**
   * Starts at 3, the first number shown.
   */
  int animationCount = 3;
  final Handler handler = new Handler(Looper.getMainLooper());
  NotificationHelper notificationHelper;
  private MediaProjectionManager projectionManager;
  private MediaProjection projection;
  private TextView countView;
  private StartVideoNotificationReceiver receiver;

  /** The video folder, "ScreenRecorderSS" on external storage (as RecorderService), created if missing. */
  public static File getVideoDirectory() {
    File dir = new File(Environment.getExternalStorageDirectory(), "ScreenRecorderSS");
    // An existing folder is left as it is, so every call may do this.
    dir.mkdirs();
    return dir;
  }

  /** The running recorder, null when idle. */
  public static ScreenRecorder getRecorder() {
    return recorder;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    countView = new TextView(this);
    countView.setGravity(Gravity.CENTER);
    countView.setTextSize(96);
    countView.setTextColor(Color.WHITE);
    setContentView(countView);
    notificationHelper = new NotificationHelper(this);
    projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
    // This is the only request the activity makes, so onActivityResult does not compare the code.
    startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    projection = projectionManager.getMediaProjection(resultCode, data);
    // No projection: the user refused.
    if (projection == null) {
      finish();
      return;
    }
    CustomFloatingViewService service = CustomFloatingViewService.getInstance();
    // The floating service may not be running, so each use first checks its instance.
    if (service != null) service.collapseFloating();
    // The first step runs on the main handler after this method returns.
    handler.post(createTask());
  }

  /** One countdown step: animates the number animationCount, or starts recording once it is 0. */
  Runnable createTask() {
    return () -> {
      if (animationCount <= 0) {
        startRecording();
        return;
      }
      countView.setText(String.valueOf(animationCount));
      // Each number shrinks from twice to half its size around its centre over one second, which
      // sets the pace of the countdown.
      Animation animation = new ScaleAnimation(2f, 0.5f, 2f, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      animation.setDuration(1000);
      animation.setAnimationListener(new StartVideoAnimationListener(this));
      countView.startAnimation(animation);
    };
  }

  private void startRecording() {
    File file = new File(getVideoDirectory(),
        "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
    // Saved under "Path_file_recorder" before the recorder exists, so it names the file even if
    // recording then fails.
    AppPreferences.putString("Path_file_recorder", file.getPath(), this);
    // Size from the resolution setting (0..3 = 720x480 .. 3840x2160) turned like the screen.
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int width = metrics.widthPixels, height = metrics.heightPixels;
    int size = AppPreferences.getInt("RESOLUTION_SIZE", this);
    // Any other value keeps the screen's own pixel size.
    if (size >= 0 && size <= 3) {
      int longSide = new int[] {720, 1280, 1920, 3840}[size], shortSide = new int[] {480, 720, 1080, 2160}[size];
      boolean portrait = height > width;
      // Setting 2 on a portrait screen of 1080x2400 gives 1080 wide by 1920 high; in landscape it
      // gives 1920 by 1080.
      width = portrait ? shortSide : longSide;
      height = portrait ? longSide : shortSide;
    }
    recorder = new ScreenRecorder(width, height, 6000000, metrics.densityDpi, projection, file.getPath(), this);
    recorder.setListener(new RecordingCallback(this, file));
    // All four actions go to the same receiver, which is registered as not exported, so only this
    // app's broadcasts reach it.
    IntentFilter filter = new IntentFilter("net.yrom.screenrecorder.action.STOP");
    filter.addAction("Exit_notify");
    filter.addAction("Pause_Recorder");
    filter.addAction("STOP_SERVICE");
    receiver = new StartVideoNotificationReceiver(this);
    ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    // The receiver is registered before start, so a stop broadcast sent as soon as recording
    // begins is not missed.
    recorder.start();
    isRecording = true;
    CustomFloatingViewService service = CustomFloatingViewService.getInstance();
    if (service != null) {
      service.onRecordingStarted();
      service.startTimer();
    }
    // Moves the whole task behind other apps, so what gets recorded is the screen the user was on,
    // not the countdown.
    moveTaskToBack(true);
  }

  /** Ends the recording, also after a recorder error: recorder, notification, receiver, floating icon. */
  void hideProgress() {
    // A null recorder means the recording has already stopped, so a second call returns here
    // instead of unregistering the receiver twice, which would throw.
    if (recorder == null) return;
    recorder.stopRecording();
    // Cleared right after stopping, so the guard above holds for any later call.
    recorder = null;
    isRecording = false;
    notificationHelper.cancel();
    unregisterReceiver(receiver);
    CustomFloatingViewService service = CustomFloatingViewService.getInstance();
    if (service != null) {
      service.onRecordingStopped();
      service.resumeFloating();
    }
    finish();
  }

  /** Stops a running recording and opens the after-recording panel. */
  void stopRecording() {
    hideProgress();
    // If a recording ran, hideProgress has already called finish, but the panel still opens
    // because finish takes effect later; with no recorder, only the panel opens.
    startActivity(new Intent(this, NativeShowVideoActivity.class));
  }
}
