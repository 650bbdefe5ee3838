/*
 * Robolectric tests of SettingFragment as MainActivity hosts it: the floating-service and camera
 * switches, the resolution dialog, the share and rate entries, broadcast messages and the rooted
 * screen-record path. setUp allows overlays and binds a RecorderService through TestHost before
 * the activity exists. It then finds the fragment among the activity's fragments, drains the main
 * looper and clears the services started during launch, so each test sees only what its own
 * actions start or stop. Broadcasts take effect only after idle(), and EventBus events reach
 * onBusEvent only while this test object is registered.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.dialogs.RateAppDialog;
import com.obnerel.livestreamfb.rec.service.RecorderService;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.RootChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The Settings tab as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
  private static final String STORE = "https://play.google.com/store/apps/details?id=com.obnerel.livestreamfb";
  /**
   * The application shadow records every started or stopped service and activity, and the tests
   * read these back one at a time in order.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Collects every String event posted on the default EventBus while this object is registered.
   */
  private final List<String> busEvents = new ArrayList<>();
  private RecorderService recorderService;
  private MainActivity activity;
  private SettingFragment fragment;

  @Before
  public void setUp() {
    TestHost.reset();
    // Overlay permission is granted, so the service switch starts the floating service instead of
    // asking for permission.
    ShadowSettings.setCanDrawOverlays(true);
    // The service is bound before MainActivity is built, so the fragment holds this same instance
    // when it is created.
    recorderService = TestHost.bindRecorder();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // If no SettingFragment is attached, fragment stays null and every test fails with a
    // NullPointerException.
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof SettingFragment) fragment = (SettingFragment) f;
    }
    idle();
    // Clearing drops the services started at launch, so getNextStartedService later returns only
    // what the test itself causes.
    shadowOf(app).clearStartedServices();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private View view(int id) {
    return fragment.getView().findViewById(id);
  }

  private String nextStopped() {
    // Throws a NullPointerException when no stop was recorded, which turns a missing stop into a
    // test failure.
    return shadowOf(app).getNextStoppedService().getComponent().getClassName();
  }

  @Subscribe
  public void onBusEvent(String event) {
    busEvents.add(event);
  }

  @Test
  public void bindsRecorderService() {
    assertSame(recorderService, fragment.recorder);
    // the service releases its recorder when the system destroys it
    MediaRecorder recorder = ReflectionHelpers.getField(recorderService, "mediaRecorder");
    recorderService.onDestroy();
    assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
  }

  @Test
  public void missingPermissionsAreAskedInOneRequest() {
    // All three permissions are expected in a single request and in this order, because the whole
    // array of the last request is compared.
    assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO),
        Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
  }

  @Test
  public void serviceSwitchStopsAndStartsFloatingService() {
    // The switch starts on: the first click stops the service, saves false under sw_enable_service
    // and disables the camera switch, and the second click reverses all three.
    assertTrue(fragment.shSwEnableService.isOn());
    fragment.shSwEnableService.performClick();
    assertEquals(CustomFloatingViewService.class.getName(), nextStopped());
    assertFalse(AppPreferences.getBoolean("sw_enable_service", activity));
    assertFalse(fragment.cameraSwitch.isEnabled());

    fragment.shSwEnableService.performClick();
    assertEquals(CustomFloatingViewService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertTrue(AppPreferences.getBoolean("sw_enable_service", activity));
    assertTrue(fragment.cameraSwitch.isEnabled());
  }

  @Test
  public void serviceSwitchWithoutOverlayOpensOverlaySettings() {
    // The first click turns the switch off; overlay permission is then withdrawn, so the second
    // click starts no service and opens the overlay settings screen instead.
    fragment.shSwEnableService.performClick();
    ShadowSettings.setCanDrawOverlays(false);
    fragment.shSwEnableService.performClick();
    assertNull(shadowOf(app).getNextStartedService());
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
  }

  @Test
  public void cameraSwitchIsSavedAndDisableCameraTurnsItOff() {
    // The camera switch starts off, so one click saves true under SW_ENABLE_CAMERA.
    fragment.cameraSwitch.performClick();
    assertTrue(AppPreferences.getBoolean("SW_ENABLE_CAMERA", activity));

    // DISABLE_CAMERA is delivered on idle, and it must both turn the switch off and save false.
    activity.sendBroadcast(new Intent("DISABLE_CAMERA"));
    idle();
    assertFalse(fragment.cameraSwitch.isOn());
    assertFalse(AppPreferences.getBoolean("SW_ENABLE_CAMERA", activity));
  }

  @Test
  public void resolutionDialogSavesCodesZeroToThreeAndShowsLabel() {
    // With nothing saved, the label shows the first resolution.
    assertEquals("720x480", ((TextView) view(R.id.tv_resolution_size)).getText().toString());
    int[] buttons = {R.id.rb_720, R.id.rb_1280, R.id.rb_1920, R.id.rb_3860};
    // Each pass opens the dialog again and picks the button for that code; the saved int equals
    // the button's index from 0 to 3, so for example code 2 is rb_1920, and the label copies the
    // button's text.
    for (int code = 0; code < 4; code++) {
      view(R.id.rl_resolution).performClick();
      Dialog dialog = ShadowDialog.getLatestDialog();
      RadioButton button = dialog.findViewById(buttons[code]);
      button.performClick();
      assertEquals(code, AppPreferences.getInt("RESOLUTION_SIZE", activity));
      assertEquals(button.getText(), ((TextView) view(R.id.tv_resolution_size)).getText().toString());
      assertFalse(dialog.isShowing());
    }
    // Reopening after the last choice shows rb_3860 checked, so the dialog reads back the saved
    // code.
    view(R.id.rl_resolution).performClick();
    assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_3860)).isChecked());
  }

  @Test
  public void shareSendsStoreLink() {
    view(R.id.rl_share).performClick();
    // Sharing sends the store link as plain text in EXTRA_TEXT.
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals(STORE, sent.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void fiveStarsOpenStorePageAndCloseHost() {
    view(R.id.rl_rate).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof RateAppDialog);
    View star5 = dialog.findViewById(R.id.imb_dialog_rateapp__star5);
    // The star is pressed with a raw down/up pair at the origin rather than with performClick.
    star5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    star5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    // Advancing the clock by 300 ms runs delayed work posted after the tap, and only then is the
    // store intent started.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

    Intent store = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(STORE, store.getDataString());
    assertFalse(dialog.isShowing());
    // The store page opens as a VIEW intent with the link as its data, and both the dialog and the
    // host activity close.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void stopServiceAndShowVideoFragmentMessages() {
    // STOP_SERVICE turns the service switch off and stops the floating service.
    activity.sendBroadcast(new Intent("STOP_SERVICE"));
    idle();
    assertFalse(fragment.shSwEnableService.isOn());
    assertEquals(CustomFloatingViewService.class.getName(), nextStopped());

    // The show_video_fragment message starts MainActivity again.
    activity.sendBroadcast(new Intent("passMessage").putExtra("message", "show_video_fragment"));
    idle();
    assertEquals(MainActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void startRootedRunsSuAndReportsOnlyWhenSuRan() {
    // This executor runs AsyncTask work inline, so the record task finishes inside idle() below.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The floating service is created before the broadcast and destroyed only after the task has
    // run.
    ServiceController<CustomFloatingViewService> service =
        Robolectric.buildService(CustomFloatingViewService.class).create();
    EventBus.getDefault().register(this);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Locale locale = Locale.getDefault();
    // An Arabic default locale is active while the file name is built, so the digit check below
    // covers a locale with non-ASCII digits; the previous locale is restored right after idle.
    Locale.setDefault(new Locale("ar"));
    activity.sendBroadcast(new Intent("passMessage").putExtra("message", "start_rooted"));
    idle();
    Locale.setDefault(locale);
    EventBus.getDefault().unregister(this);
    service.destroy();

    // The platform recorder, to a name shared storage takes (no ':'), in ASCII digits whatever the locale.
    assertTrue(new File(fragment.fileName).getName().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.mp4"));
    // The command the task ran is read from scriptBytes on the private recordTask field.
    byte[] script = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "recordTask"), "scriptBytes");
    // The expected command has a fixed size and bit rate, a time limit from
    // SettingFragment.timerSeconds, and then the output path.
    assertEquals("/system/bin/screenrecord --size 720x1280 --bit-rate 5000000 --time-limit "
        + SettingFragment.timerSeconds + " " + fragment.fileName, new String(script));
    // Without su on the PATH the task ends in its failure branch and reports nothing.
    assertEquals(RootChecker.isRooted(), busEvents.contains("end_record_rooted"));
  }
}
