/*
 * Robolectric walkthrough that starts the app from its launcher intent, follows every activity and
 * service it launches, and saves each screen as it appears. open builds and sets up an activity,
 * then runStarted starts pending services, saves their system overlay windows and recurses into
 * the next in-package activity, so the chain goes on until nothing new is started. save draws a
 * view into a PNG and writes its view tree through dump, numbering the files with the shot counter
 * in call order.
 */
package com.obnerel.livestreamfb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The README's start: opens the app as the launcher does, runs the activities and services it starts, and writes
 * a PNG and the view tree of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Relative to the working directory of the test run.
   */
  private final File out = new File("target/screens");
  /**
   * Incremented before use, so the first files are 01-…; the two-digit prefix keeps names sorted
   * up to 99.
   */
  private int shot;
  /**
   * The activity most recently opened; open sets it, and the test's clicks and result delivery act
   * on it.
   */
  private Activity current;

  @Test
  public void start() throws Exception {
    // mkdirs ignores failure; a missing directory surfaces later as FileNotFoundException in save.
    out.mkdirs();
    // The config that feeds the ads settings, the More apps list and the update prompt (see README).
    if (System.getProperty("flurry.config.file") == null) {
      // Set only when absent, so a value passed to the test run with -D wins.
      System.setProperty("flurry.config.file", "stubs/flurry-config.example.json");
    }
    // Binding reaches the app's RecorderService, as on a device.
    TestHost.bindRecorder();
    // The launch intent names the launcher activity's component, which open loads by class name.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // open may recurse through several activities; afterwards current is the last one opened.
    open(launch);

    // A first start shows the onboarding: the user grants the permissions and the overlay access, then taps Get Start.
    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    // Granting in the shadow first makes later permission checks pass; the explicit callback then
    // gives the dialog's answer under request code 1.
    shadowOf(app).grantPermissions(perms);
    current.onRequestPermissionsResult(1, perms, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    // The activity asks for overlay access by starting another screen; that started intent is what
    // receiveResult answers below.
    current.findViewById(R.id.btn_set_active).performClick();
    ShadowSettings.setCanDrawOverlays(true);
    // Answers the pending started activity with RESULT_OK; the overlay check sees the grant made
    // on the previous line, so that line has to come first.
    shadowOf(current).receiveResult(shadowOf(current).getNextStartedActivity(), Activity.RESULT_OK, null);
    // Runs the UI updates the result posted before the screenshot.
    ShadowLooper.idleMainLooper();
    save(current);
    current.findViewById(R.id.btn_get_start).performClick();
    // Get Start leads on to the next screens; runStarted opens them and moves current along.
    runStarted();

    // The main screen's other tabs.
    androidx.viewpager.widget.ViewPager tabs = current.findViewById(R.id.vp_main_activity);
    // Starts at 1 because page 0 was saved when the main activity opened; getAdapter() must
    // already be set, or this throws NullPointerException.
    for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
      // false skips the scroll animation, so the page is in place after one idle.
      tabs.setCurrentItem(i, false);
      ShadowLooper.idleMainLooper();
      save(current);
    }
  }

  private void open(Intent intent) throws Exception {
    // The component must name an Activity subclass on the test classpath; asSubclass throws
    // ClassCastException otherwise.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, postCreate, resume and visible, so the decor view is attached
    // and laid out before save.
    current = Robolectric.buildActivity(type, intent).setup().get();
    ShadowLooper.idleMainLooper();
    save(current);
    // Follows whatever the new activity started during its setup, recursively.
    runStarted();
  }

  /** Starts what the app asked for: its services first, then the next activity. */
  private void runStarted() throws Exception {
    Intent service;
    // Drains the queue of started services; a service that starts another during creation adds to
    // the queue this loop keeps reading.
    while ((service = shadowOf(app).getNextStartedService()) != null) {
      Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
      Robolectric.buildService(type, service).create().startCommand(0, 1);
      ShadowLooper.idleMainLooper();
      // The windows it shows over other apps (the floating bubble).
      for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
        // Only visible, laid-out windows of a system type are saved: a zero width would make
        // createBitmap throw, and the type test keeps ordinary app windows out.
        if (window.getVisibility() == View.VISIBLE && window.getWidth() > 0
            && ((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
          // E.g. CustomFloatingViewService-window; several windows of one service share the name
          // and differ only by shot number.
          save(window, type.getSimpleName() + "-window");
        }
      }
    }
    Intent next = shadowOf(app).getNextStartedActivity();
    // Activities of other packages, such as system settings, and intents with no component are
    // left unstarted.
    if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
      open(next);
    }
  }

  private void save(Activity activity) throws Exception {
    // The decor view covers the whole window, not only the activity's content view.
    save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
  }

  private void save(View root, String what) throws Exception {
    // E.g. the third shot, of MainActivity, is named 03-MainActivity.
    String name = String.format("%02d-%s", ++shot, what);
    // Uses the view's laid-out size; GraphicsMode NATIVE is what makes draw produce real pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    try (PrintWriter tree = new PrintWriter(new File(out, name + ".txt"))) {
      // Same base name as the PNG, so each picture pairs with its tree.
      dump(root, "", tree);
    }
  }

  private void dump(View view, String indent, PrintWriter tree) {
    String id = "";
    try {
      // getResourceEntryName throws NotFoundException for ids generated at runtime; those are
      // written as a raw number after #.
      id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
    } catch (android.content.res.Resources.NotFoundException generated) {
      id = " #" + view.getId();
    }
    // Buttons and edit fields are TextViews too, so their labels are listed.
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
    // One line per view, e.g. TextView @title "Hello" 200x48, indented two more spaces per level.
    tree.println(indent + view.getClass().getSimpleName() + id + text + shown + " " + view.getWidth() + "x" + view.getHeight());
    if (view instanceof ViewGroup) {
      // Depth first, children in drawing-list order.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        dump(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
      }
    }
  }
}
