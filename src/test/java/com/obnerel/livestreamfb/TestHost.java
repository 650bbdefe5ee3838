/*
 * Undoes static state kept between Robolectric tests and supplies system answers the app expects.
 * reset clears app and library statics by reflection, bindRecorder registers a real
 * RecorderService binder for bindService, launchMain builds MainActivity after that binding,
 * rebuildView recreates a fragment's view, and consent builds the screen-capture result intent.
 */
package com.obnerel.livestreamfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryConfig;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.StartVideoActivity;
import com.obnerel.livestreamfb.rec.service.RecorderService;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.CaptureState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host as the tests need it: Android's answers the app relies on, and a clean slate of statics. */
public final class TestHost {
  /** Clears the statics an earlier test left (Robolectric resets only Android's own); call in @Before. */
  public static void reset() {
    // FileProvider caches the roots under the first test's external dir; each test gets a new one.
    ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    // Statics the app keeps across activity and service lifetimes; left set, a later test would
    // see an earlier test's instance or recording flags.
    MainActivity.instance = null;
    MainActivity.visible = false;
    CustomFloatingViewService.instance = null;
    StartVideoActivity.isRecording = false;
    // A private field, hence reflection.
    ReflectionHelpers.setStaticField(StartVideoActivity.class, "recorder", null);
    CaptureState.isEnabled = false;
    // The FlurryConfig singleton outlives each test, so its registered listeners and its active
    // values would otherwise carry over into the next test.
    FlurryConfig config = FlurryConfig.getInstance();
    ReflectionHelpers.<List<?>>getField(config, "listeners").clear();
    ReflectionHelpers.setField(config, "active", new HashMap<>());
    AdsManager.resetAll();
    // registered once per process, i.e. on the first test's application only
    ReflectionHelpers.setStaticField(AdsManager.class, "lifecycleRegistered", false);
  }

  /** Makes bindService hand over RecorderService's binder, as Android does; returns the service. */
  public static RecorderService bindRecorder() {
    Application app = RuntimeEnvironment.getApplication();
    // setupService runs onCreate first, so the binder comes from a created service.
    RecorderService service = Robolectric.setupService(RecorderService.class);
    // Registers onBind's binder for this component, so bindService on it hands that binder over;
    // onBind is called with a null intent.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecorderService.class), service.onBind(null));
    // Callers can inspect or drive the same instance the app binds to.
    return service;
  }

  /** Starts MainActivity as the app does (its Settings tab binds RecorderService); drops the screens it asked for. */
  public static MainActivity launchMain(Intent intent) {
    // The binding has to be registered before setup, since the Settings tab binds while the
    // activity is created.
    bindRecorder();
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // Runs posted main-looper work so the screens it starts are queued before they are cleared.
    shadowOf(Looper.getMainLooper()).idle();
    // Tests then see only the activities their own actions start.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    return main;
  }

  /** Drops a page's view and builds it anew, as the pager does when it pages away and back. */
  public static void rebuildView(Fragment fragment) {
    // Two separate transactions, each committed at once, so the view is destroyed before attach
    // builds a new one.
    fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
    fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
  }

  /** The capture consent's answer: a projection token as the system hands it back. */
  public static Intent consent() {
    Binder token = new Binder();
    // Attaching a default IMediaProjection under its descriptor makes queryLocalInterface return
    // it, so asInterface on the token resolves without IPC.
    token.attachInterface(new IMediaProjection.Default(), "android.media.projection.IMediaProjection");
    Bundle extras = new Bundle();
    // The extra under which the system's capture-consent result carries the projection token.
    extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    return new Intent().putExtras(extras);
  }
}
