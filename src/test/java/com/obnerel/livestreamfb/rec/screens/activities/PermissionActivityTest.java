/*
 * Exercises the onboarding screens by granting or denying runtime permissions through the shadow
 * Application, toggling overlay access through ShadowSettings, and replaying the results the
 * system would deliver. PermissionActivity is checked for the step-by-step grant flow and for
 * finishing at once when everything is held; RequestPermActivity for returning RESULT_OK along
 * each path to a full grant and RESULT_CANCELED on cancel; StartRecorderActivity for starting the
 * floating service on each launch and MainActivity only on the first. Permission state in the
 * shadow Application persists across activity builds within a test, so each case sets what it
 * needs before building.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** Onboarding: PermissionActivity and RequestPermActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
  /**
   * The three runtime permissions PermissionActivity requests, in its request order;
   * assertArrayEquals depends on that order.
   */
  private static final String[] ALL = {READ_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA};
  /**
   * The same Application the activities run in, so permission grants made through its shadow are
   * seen by them.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    TestHost.reset();
  }

  private static void idle() {
    // Runs tasks posted to the main looper, such as UI updates scheduled after a result, before
    // the next click.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Answers the overlay settings screen the activity opened for result. */
  private static void grantOverlay(Activity activity) {
    // Takes the next for-result start; if anything but the overlay settings screen was opened
    // first, the assertion fails.
    ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
    // Overlay access is set before the result is delivered, so the activity sees it granted while
    // handling the result.
    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
  }

  @Test
  public void grantFlowEnablesGetStartWhichOpensMain() {
    ShadowSettings.setCanDrawOverlays(false);
    PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    assertFalse(activity.isFinishing());
    assertFalse(activity.btnGetStart.isEnabled());

    activity.btnSetPermisson.performClick();
    assertArrayEquals(ALL, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    shadowOf(app).grantPermissions(ALL);
    // Request code 1 with a zero-filled array: zero is PERMISSION_GRANTED, so all three are
    // reported granted.
    activity.onRequestPermissionsResult(1, ALL, new int[3]);
    assertEquals(View.VISIBLE, activity.btnSetPermissonDone.getVisibility());
    // Get Start stays disabled until overlay access is also granted.
    assertFalse(activity.btnGetStart.isEnabled());

    idle();
    activity.btnActivePer.performClick();
    grantOverlay(activity);
    assertEquals(View.VISIBLE, activity.btnActivePerDone.getVisibility());
    assertTrue(activity.btnGetStart.isEnabled());

    idle();
    activity.btnGetStart.performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    // Using Get Start must clear IsFirstTimeLaunch in the welcome preferences.
    assertFalse(app.getSharedPreferences("welcome", Context.MODE_PRIVATE).getBoolean("IsFirstTimeLaunch", true));
  }

  @Test
  public void skipsItselfWhenAllIsGranted() {
    shadowOf(app).grantPermissions(ALL);
    ShadowSettings.setCanDrawOverlays(true);
    PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    // With every permission and overlay access already held, the activity finishes during setup
    // and opens MainActivity.
    assertTrue(activity.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void startRecorderActivityOpensMainOnceThenOnlyStartsService() {
    // Both launches must finish and start CustomFloatingViewService; only launch 0 may also start
    // MainActivity.
    for (int launch = 0; launch < 2; launch++) {
      Activity activity = Robolectric.buildActivity(StartRecorderActivity.class).setup().get();
      assertTrue(activity.isFinishing());
      assertEquals(CustomFloatingViewService.class.getName(),
          shadowOf(app).getNextStartedService().getComponent().getClassName());
      Intent main = shadowOf(app).getNextStartedActivity();
      // main may be null on the second launch, making the condition false, which matches launch ==
      // 0 being false.
      assertEquals(launch == 0, main != null && main.getComponent().getClassName().equals(MainActivity.class.getName()));
    }
  }

  @Test
  public void requestPermActivityReturnsOkOnceGranted() {
    ShadowSettings.setCanDrawOverlays(false);
    RequestPermActivity activity = Robolectric.buildActivity(RequestPermActivity.class).setup().get();
    activity.findViewById(com.obnerel.livestreamfb.R.id.btn_oke_activity_permission).performClick();
    String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    shadowOf(app).grantPermissions(asked);
    // Request code 12345 with an all-zero array reports every asked permission granted.
    activity.onRequestPermissionsResult(12345, asked, new int[asked.length]);
    grantOverlay(activity);
    // RESULT_OK arrives only once both the permissions and overlay access are in place.
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void requestPermActivityReturnsOkOnEachWayToTheGrant() {
    // Both permissions held, overlay access not: OK asks, then opens the overlay screen.
    String[] asked = {READ_EXTERNAL_STORAGE, RECORD_AUDIO};
    shadowOf(app).grantPermissions(asked);
    ShadowSettings.setCanDrawOverlays(false);
    RequestPermActivity activity = Robolectric.buildActivity(RequestPermActivity.class).setup().get();
    activity.findViewById(com.obnerel.livestreamfb.R.id.btn_oke_activity_permission).performClick();
    assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    // new int[2] reports both permissions granted; overlay access is then granted from the
    // settings screen.
    activity.onRequestPermissionsResult(12345, asked, new int[2]);
    grantOverlay(activity);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());

    // Overlay access held, both permissions granted in the dialog.
    shadowOf(app).denyPermissions(asked);
    // denyPermissions revokes the earlier grants, while overlay access stays true from the
    // grantOverlay call above.
    activity = Robolectric.buildActivity(RequestPermActivity.class).setup().get();
    activity.findViewById(com.obnerel.livestreamfb.R.id.btn_oke_activity_permission).performClick();
    // Granting after the click and before the result mirrors the user accepting the system dialog.
    shadowOf(app).grantPermissions(asked);
    activity.onRequestPermissionsResult(12345, asked, new int[2]);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());

    // Denied with "never ask again": app details opens, and granting there returns OK.
    shadowOf(app).denyPermissions(asked);
    activity = Robolectric.buildActivity(RequestPermActivity.class).setup().get();
    activity.findViewById(com.obnerel.livestreamfb.R.id.btn_oke_activity_permission).performClick();
    // Both results are -1, PERMISSION_DENIED, with the permissions still denied; the activity must
    // open app details instead of finishing.
    activity.onRequestPermissionsResult(12345, asked, new int[] {-1, -1});
    ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
    assertFalse(activity.isFinishing());
    shadowOf(app).grantPermissions(asked);
    // The details screen's result is delivered after granting, and the activity must then return
    // RESULT_OK.
    shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, null);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void requestPermActivityCancelReturnsCanceled() {
    RequestPermActivity activity = Robolectric.buildActivity(RequestPermActivity.class).setup().get();
    activity.findViewById(com.obnerel.livestreamfb.R.id.btn_cancel_activity_permission).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }
}
