/*
 * Robolectric tests of the floating bubble service: each builds and starts the service with chosen
 * default preferences, drives its windows through touch events, clicks and broadcasts, then checks
 * window positions, visibility and the activities it starts. Private views and fields are reached
 * by reflection, and window positions are read from each window root's layout params. setUp clears
 * shared statics through TestHost.reset so tests don't see one another's service instance or
 * flags.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.camera.CameraManager;
import com.obnerel.livestreamfb.rec.floating.manager.FloatingViewConfig;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.ScreenShotsActivity;
import com.obnerel.livestreamfb.rec.screens.activities.StartVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Floating bubble (icon, menu, drag, trash, settings, timer, camera) and its notification. */
@RunWith(RobolectricTestRunner.class)
public class CustomFloatingViewServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private CustomFloatingViewService service;
  /**
   * Kept so a test can send another start command or destroy the service.
   */
  private ServiceController<CustomFloatingViewService> controller;

  @Before
  public void setUp() {
    TestHost.reset();
  }

  /**
   * Arguments are key/value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException.
   * Each call builds a new service without stopping the previous one, so earlier windows stay
   * registered, and earlier preferences stay set.
   */
  private void start(String... prefs) {
    for (int i = 0; i < prefs.length; i += 2) {
      // commit() writes synchronously, so the service reads the values when it is created.
      PreferenceManager.getDefaultSharedPreferences(app).edit().putString(prefs[i], prefs[i + 1]).commit();
    }
    controller = Robolectric.buildService(CustomFloatingViewService.class);
    service = controller.create().startCommand(0, 1).get();
    // Advances the main-looper clock 400 ms so delayed layout work has run.
    idle(400);
  }

  private static void idle(long ms) {
    // idleFor advances the paused main looper's clock and runs what falls due; 0 runs only what is
    // already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private List<View> windows() {
    // All views added through the window manager, by any service instance of the test.
    return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
  }

  private List<View> buttons() {
    List<View> buttons = new ArrayList<>();
    // This order fixes the button indices used below: 0 recorder, 1 screenshot, 2 videos, 3
    // settings.
    for (String name : new String[] {"recorderView", "screenshotView", "videosView", "settingsView"}) {
      buttons.add(ReflectionHelpers.getField(service, name));
    }
    return buttons;
  }

  private static WindowManager.LayoutParams window(View view) {
    // The root's parent holds the window's applied attributes in mWindowAttributes, including its
    // x and y.
    return ReflectionHelpers.getField(view.getParent(), "mWindowAttributes");
  }

  private void touch(int action, float x, float y) {
    // Events go straight to the icon view with zero times and meta state, not through the window
    // manager's touch routing.
    service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  private void drag(int dx, int dy) {
    // (500, 500) matters only as the start point; the icon moves by dx, dy.
    touch(MotionEvent.ACTION_DOWN, 500, 500);
    touch(MotionEvent.ACTION_MOVE, 500 + dx, 500 + dy);
    touch(MotionEvent.ACTION_UP, 500 + dx, 500 + dy);
    idle(400);
  }

  private void tap() {
    // Down and up at one point with no move count as a click on the icon.
    touch(MotionEvent.ACTION_DOWN, 10, 10);
    touch(MotionEvent.ACTION_UP, 10, 10);
    idle(400);
  }

  private void assertMenu(int visibility) {
    for (View button : buttons()) assertEquals(visibility, button.getVisibility());
    // bgView must match the buttons' visibility too.
    assertEquals(visibility, ((View) ReflectionHelpers.getField(service, "bgView")).getVisibility());
  }

  private int[] menuPositions() {
    // Laid out as x0, y0, x1, y1, … for the four buttons in buttons() order.
    int[] positions = new int[8];
    for (int i = 0; i < 4; i++) {
      positions[2 * i] = window(buttons().get(i)).x;
      positions[2 * i + 1] = window(buttons().get(i)).y;
    }
    return positions;
  }

  private String nextScreen() {
    // Pops the next queued started activity; throws NullPointerException when none is queued.
    return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void iconShowsAndATapOpensAndClosesTheMenu() {
    start();
    // All four buttons and the icon are windows at once.
    assertTrue(windows().containsAll(buttons()) && windows().contains(service.floatingView));
    // a second start command adds no second set of windows
    int count = windows().size();
    // Same instance, start id 2, as a repeated startService delivers it.
    controller.startCommand(0, 2);
    assertEquals(count, windows().size());
    tap();
    assertMenu(View.VISIBLE);
    int[] opened = menuPositions();
    tap();
    assertMenu(View.GONE);
    // opened again without a drag: around the icon, as the first time
    tap();
    // Placement depends only on the icon's position: the second opening places every button
    // exactly as the first.
    assertArrayEquals(opened, menuPositions());
    ((View) ReflectionHelpers.getField(service, "bgView")).performClick();
    // each button closes where it is, none jumps onto another
    assertArrayEquals(opened, menuPositions());
    // The positions above were taken before this idle, while the menu was closing.
    idle(400);
    assertMenu(View.GONE);
  }

  @Test
  public void eachMenuButtonStartsItsScreen() {
    start();
    // Expected screens by button index; Videos and Settings both open MainActivity, told apart by
    // the TAB_VIDEO_FRAGMENT extra.
    String[] screens = {StartVideoActivity.class.getName(), ScreenShotsActivity.class.getName(),
        MainActivity.class.getName(), MainActivity.class.getName()};
    for (int i = 0; i < 4; i++) {
      // Opens the menu before each click; each round's started activity is popped right away, so
      // rounds don't mix.
      tap();
      buttons().get(i).performClick();
      Intent started = shadowOf(app).getNextStartedActivity();
      assertEquals(screens[i], started.getComponent().getClassName());
      if (i > 1) assertEquals(i == 2 ? "Tab_video" : "Tab_settings", started.getStringExtra("TAB_VIDEO_FRAGMENT"));
    }
  }

  @Test
  public void menuFansOutByTheBandTheIconIsIn() {
    // 320x470 px screen: offset 56, maxY 391, minY 78; "Fix" keeps the icon where it is put
    int[][] cases = {{20, 100, 8, 414, 258, 414, 8, 114}, {100, 10, 264, -9, 264, 241, 14, -9},
        {20, 50, 8, 179, 58, 379, 58, 9}};
    // Each row: init x and y in percent, expected icon x and y, then x and y of button 0 and of
    // button 3.
    for (int[] c : cases) {
      // Dividing by 100f turns 20 into the string "0.2".
      start("settings_move_direction", "Fix", "settings_init_x", "" + c[0] / 100f, "settings_init_y", "" + c[1] / 100f);
      WindowManager.LayoutParams icon = window(service.floatingView);
      // Icon position is fraction × screen size − 56, truncated: for the first row 0.2 × 320 − 56
      // = 8 and 1.0 × 470 − 56 = 414.
      assertEquals(c[2], icon.x);
      assertEquals(c[3], icon.y);
      tap();
      assertEquals(c[4], window(buttons().get(0)).x);
      assertEquals(c[5], window(buttons().get(0)).y);
      assertEquals(c[6], window(buttons().get(3)).x);
      assertEquals(c[7], window(buttons().get(3)).y);
    }
  }

  @Test
  public void settingsAreParsed() {
    // Values are stored as strings; loadFloatingViewConfig parses them.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("settings_shape", "Rectangle")
        .putString("settings_margin", "12").putString("settings_move_direction", "Right")
        .putString("settings_init_x", "0.5").putString("settings_init_y", "0.25").commit();
    start();
    android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
    // Private method, called by reflection with the current display metrics.
    FloatingViewConfig config = ReflectionHelpers.callInstanceMethod(service, "loadFloatingViewConfig",
        ReflectionHelpers.ClassParameter.from(android.util.DisplayMetrics.class, metrics));
    // Rectangle gives shape 1.4142, with no tolerance allowed.
    assertEquals(1.4142f, config.shape, 0);
    assertEquals(12, config.margin);
    // Right gives moveDirection 2.
    assertEquals(2, config.moveDirection);
    // 0.5 × 320 − 56 = 104.
    assertEquals(160 - 56, config.initX);
    // 0.25 × 470 = 117.5, truncated to 117, minus 56 gives 61.
    assertEquals(117 - 56, config.initY);
    // rests 12 px past the right edge
    assertEquals(320 - service.floatingView.getMeasuredWidth() + 12, window(service.floatingView).x);
  }

  @Test
  public void displayModesHideTheIcon() {
    // Each start builds a fresh service, and only the latest one's icon is checked.
    start("settings_display_mode", "Hide");
    assertEquals(View.GONE, service.floatingView.getVisibility());
    start("settings_display_mode", "FullScreen");
    assertEquals(View.VISIBLE, service.floatingView.getVisibility());
    // FullScreen mode hides the icon while the full-screen UI flag is reported and shows it again
    // once the flag clears.
    service.floatingView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
    assertEquals(View.GONE, service.floatingView.getVisibility());
    service.floatingView.dispatchSystemUiVisibilityChanged(0);
    assertEquals(View.VISIBLE, service.floatingView.getVisibility());
  }

  @Test
  public void dragMovesTheIconAndADropOnTheTrashRemovesIt() {
    // Fix keeps the icon where it is dropped, so a drag's end position can be asserted.
    start("settings_move_direction", "Fix");
    WindowManager.LayoutParams icon = window(service.floatingView);
    int x = icon.x, y = icon.y;
    drag(60, -40);
    assertEquals(x + 60, window(service.floatingView).x);
    // dy −40 drags up, and y grows by 40: the window's y counts up from the bottom edge.
    assertEquals(y + 40, window(service.floatingView).y);
    // Button 2 sits in the icon's column, so it follows the drag sideways.
    assertEquals(x + 60, window(buttons().get(2)).x);

    // trashView belongs to the service's private manager field.
    View trash = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "manager"), "trashView");
    int w = service.floatingView.getMeasuredWidth(), h = service.floatingView.getMeasuredHeight();
    // Drag that centres the icon horizontally on the trash at x 160, the middle of the 320 px
    // screen.
    int toTrashX = 160 - w / 2 - (x + 60);
    // Vertical drag that puts the icon's centre on the trash centre, 32 px plus half the trash
    // height from the bottom; since y counts from the bottom, a positive value drags down.
    int toTrashY = (y + 40) - (32 + trash.getMeasuredHeight() / 2 - h / 2);
    // an open menu disables the trash: the drop leaves the icon and enables it again
    tap();
    drag(toTrashX, toTrashY);
    assertTrue(windows().contains(service.floatingView));
    assertTrue(trash.isEnabled());
    // Dragging back and dropping again with the menu closed lets the trash take effect.
    drag(-toTrashX, -toTrashY);
    drag(toTrashX, toTrashY);
    // A drop on the trash removes the icon, trash and menu windows and stops the service, which
    // broadcasts FINISH_FLOATING_VIEW.
    assertFalse(windows().contains(service.floatingView));
    assertFalse(windows().contains(trash));
    assertFalse(windows().contains(buttons().get(0)));
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "FINISH_FLOATING_VIEW".equals(i.getAction())));
  }

  @Test
  public void timerCountsWhileRecording() throws InterruptedException {
    start();
    // Called directly, with no recording running.
    service.startTimer();
    assertEquals(View.VISIBLE, service.timeView.getVisibility());
    // The timer runs on wall-clock time rather than the looper clock, so the test sleeps up to 50
    // × 100 ms = 5 s for the first second, idling each round to run the posted UI update.
    for (int i = 0; i < 50 && service.seconds == 0; i++) {
      Thread.sleep(100);
      idle(0);
    }
    // Minutes : seconds, e.g. 00 : 01; at least one second and fewer than ten have passed.
    assertTrue(service.timeView.getText().toString().matches("00 : 0[1-9]"));
    // SHOW_FLOATTING_VIEW, spelled as the receiver expects, stops the timer: its field is cleared
    // and the icon replaces the time view.
    app.sendBroadcast(new Intent("SHOW_FLOATTING_VIEW").setPackage(app.getPackageName()));
    idle(0);
    assertEquals(View.GONE, service.timeView.getVisibility());
    assertEquals(View.VISIBLE, service.floatingView.getVisibility());
    assertNull(ReflectionHelpers.getField(service, "timer"));
  }

  @Test
  public void cameraShowsWhileRecordingWhenSwitchedOn() {
    start();
    // CameraManager is a singleton, so the last line switches it off again for later tests.
    CameraManager.getInstance().setCameraEnabled(true);
    // The camera preview is a SurfaceView window; none exists before recording starts.
    assertEquals(0, count(SurfaceView.class));
    service.onRecordingStarted();
    assertEquals(1, count(SurfaceView.class));
    // While recording, switching off removes the preview at once and switching on adds it back.
    CameraManager.getInstance().setCameraEnabled(false);
    assertEquals(0, count(SurfaceView.class));
    CameraManager.getInstance().setCameraEnabled(true);
    assertEquals(1, count(SurfaceView.class));
    service.onRecordingStopped();
    assertEquals(0, count(SurfaceView.class));
    CameraManager.getInstance().setCameraEnabled(false);
  }

  private int count(Class<?> type) {
    int n = 0;
    for (View view : windows()) if (type.isInstance(view)) n++;
    return n;
  }

  @Test
  public void notificationViewsCarryTheFourActions() {
    start();
    // The service posts its notification under id 11.
    Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
    int[][] ids = {{R.id.iv_screenshot_default, R.id.iv_start_screenrecorder_default, R.id.iv_settings_default, R.id.iv_exit_notify_default},
        {R.id.iv_ss_bigview_default, R.id.iv_recorder_bigview_default, R.id.iv_settings_bigview_default, R.id.iv_exit_notify_bigview_default}};
    // RemoteViews.apply inflates real views whose clicks fire the pending intents, so each click
    // shows up in the started activity queue.
    View[] views = {notification.contentView.apply(app, new FrameLayout(app)), notification.bigContentView.apply(app, new FrameLayout(app))};
    // v 0 is the collapsed layout and v 1 the expanded one; both carry the same three screen
    // actions.
    for (int v = 0; v < 2; v++) {
      views[v].findViewById(ids[v][0]).performClick();
      idle(0);
      assertEquals(ScreenShotsActivity.class.getName(), nextScreen());
      views[v].findViewById(ids[v][1]).performClick();
      idle(0);
      assertEquals(StartVideoActivity.class.getName(), nextScreen());
      views[v].findViewById(ids[v][2]).performClick();
      idle(0);
      assertEquals(MainActivity.class.getName(), nextScreen());
    }
    // Only the expanded layout has btn_recorder.
    views[1].findViewById(R.id.btn_recorder).performClick();
    idle(0);
    assertEquals(StartVideoActivity.class.getName(), nextScreen());
    // Exit from the collapsed layout stops the service, cancels notification 11 and removes the
    // icon window.
    views[0].findViewById(ids[0][3]).performClick();
    idle(0);
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11));
    assertFalse(windows().contains(service.floatingView));
    // the system then destroys the stopped service: none of its windows stays
    controller.destroy();
    assertEquals(List.of(), windows());
  }

  @Test
  public void receiverActionsShowOrHideTheIconAndRefreshTheNotification() {
    start();
    // Even indices hide the icon and odd ones show it, so each broadcast changes what the next one
    // is checked against.
    String[] actions = {"GONE_FLOATING_VIEW", "HIDE_NOTIFICATION", "HIDE_FLOATING_VIEW", "Update_Adapter_When_Backa",
        "SHOW_NOTIFICATION", "SHOW_FLOATTING_VIEW"};
    for (int i = 0; i < actions.length; i++) {
      Notification before = ReflectionHelpers.getField(service, "notification");
      app.sendBroadcast(new Intent(actions[i]).setPackage(app.getPackageName()));
      idle(0);
      // The action is the assertion message, so a failure names the broadcast.
      assertEquals(actions[i], i % 2 == 0 ? View.GONE : View.VISIBLE, service.floatingView.getVisibility());
      // Every action except HIDE_NOTIFICATION (1) and SHOW_FLOATTING_VIEW (5) must build a new
      // notification object.
      if (i != 1 && i != 5) assertNotSame(before, ReflectionHelpers.getField(service, "notification"));
    }
    // Show_Settings opens MainActivity on the settings tab, like the menu's settings button.
    app.sendBroadcast(new Intent("Show_Settings").setPackage(app.getPackageName()));
    idle(0);
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
    assertEquals("Tab_settings", settings.getStringExtra("TAB_VIDEO_FRAGMENT"));
  }
}
