/*
 * Checks MainActivity start-up against a remote config read from a JSON file: config() writes the
 * file into a temporary folder and points the flurry.config.file system property at it, and
 * tearDown clears the property so tests that skip config() see none. Each test launches
 * MainActivity through TestHost, then inspects tabs, started services, dialogs, log output and the
 * more-apps list. setUp makes AsyncTasks run their background work on the submitting thread, so
 * launch work does not depend on a thread pool.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.screens.application.MyApplication;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.fragment.MoreAppFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.ScreenshotFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.SettingFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.VideoListFragment;
import com.obnerel.livestreamfb.rec.util.AdsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MainActivity with the ads layer and the (stand-in) Flurry remote config. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() {
    TestHost.reset();
    // Runnable::run as executor makes AsyncTask background work execute synchronously on the
    // caller instead of on a pool.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  @After
  public void tearDown() {
    // A system property is global to the JVM; left set, it would feed this config to later tests.
    System.clearProperty("flurry.config.file");
  }

  /** The remote config the Flurry stand-in serves. */
  private void config(String json) throws Exception {
    File file = tmp.newFile("flurry.json");
    Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    // The property holds the path, not the content, so the file must stay in place for the test;
    // the TemporaryFolder rule deletes it afterwards.
    System.setProperty("flurry.config.file", file.getPath());
  }

  @Test
  public void launchShowsFourTabsStartsServiceAndClosesAdsDialog() {
    MainActivity activity = TestHost.launchMain(null);
    // Launching must set MyApplication.appContext to the running Application instance.
    assertSame(activity.getApplication(), MyApplication.appContext);

    TabLayout tabs = activity.findViewById(R.id.tl_main_activity);
    assertEquals(4, tabs.getTabCount());
    // Tab order is fixed: videos, screenshots, settings, more apps.
    assertTrue(activity.pagerAdapter.getItem(0) instanceof VideoListFragment);
    assertTrue(activity.pagerAdapter.getItem(1) instanceof ScreenshotFragment);
    assertTrue(activity.pagerAdapter.getItem(2) instanceof SettingFragment);
    assertTrue(activity.pagerAdapter.getItem(3) instanceof MoreAppFragment);
    // The launch intent has no action; request 1221 answered OK sets the screen up again.
    activity.onActivityResult(1221, Activity.RESULT_OK, null);
    assertEquals(4, tabs.getTabCount());
    assertFalse(activity.isFinishing());
    // No config reachable: start-up goes on, the floating service starts, "Ads Loading..." closes.
    List<String> services = new ArrayList<>();
    // Drains the started-service queue until getNextStartedService returns null; a list is kept
    // because other services may start too and their order is not asserted.
    for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
      services.add(i.getComponent().getClassName());
    }
    assertTrue(services.contains(CustomFloatingViewService.class.getName()));
    Dialog loading = ShadowDialog.getLatestDialog();
    // The latest dialog is expected to be the ads loading one, and it must have been dismissed by
    // the end of launch.
    assertTrue(shadowOf(loading).hasBeenDismissed());
    assertFalse(loading.isShowing());
    // Home (close-system-dialogs "homekey") reaches MainActivity through the presenter.
    activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
    // The broadcast is delivered through the main looper, so it must be idled before the log is
    // read.
    shadowOf(getMainLooper()).idle();
    // The presenter's handling is observed only through a FlurryAgent-tagged log message
    // containing Click Home.
    assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.contains("Click Home")));
  }

  @Test
  public void configFeedsMoreAppsListAndForcedUpdatePrompt() throws Exception {
    // The config holds one more_apps entry and an update block with force set; the launch must
    // then show a non-cancelable dialog whose message is the description.
    config("{\"more_apps\":[{\"name\":\"Notes\",\"account\":\"Obnerel\",\"icon\":\"\","
        + "\"link\":\"https://example.com/notes\"}],"
        + "\"update\":{\"versionCode\":2,\"status\":1,\"description\":\"New filters\","
        + "\"url\":\"https://example.com/update\",\"force\":true}}");
    MainActivity activity = TestHost.launchMain(null);

    AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(update.isShowing());
    assertEquals("New filters", shadowOf(update).getMessage().toString());
    assertFalse(shadowOf(update).isCancelable());
    update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    // The positive button opens the update link but leaves the dialog showing, so a forced update
    // cannot be tapped away.
    assertTrue(update.isShowing());
    assertEquals("https://example.com/update",
        shadowOf(activity).getNextStartedActivity().getData().toString());

    RecyclerView list = activity.findViewById(R.id.rv_more_app_fragment);
    // The list is measured and laid out by hand at 1000 by 2000 so that its first row is bound and
    // attached before getChildAt reads it.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1000, 2000);
    assertEquals(1, list.getAdapter().getItemCount());
    View row = list.getChildAt(0);
    assertEquals("Notes", ((TextView) row.findViewById(R.id.tv_name_app)).getText().toString());
    assertEquals("Obnerel", ((TextView) row.findViewById(R.id.tv_account_app)).getText().toString());
    // tv_no_app stays hidden whenever the list has entries.
    assertEquals(View.GONE, activity.findViewById(R.id.tv_no_app).getVisibility());
    row.findViewById(R.id.ln_item_more_app).performClick();
    Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("https://example.com/notes", open.getData().toString());
    // With no app for the link, Try now opens nothing and the list stays up.
    shadowOf(activity.getApplication()).checkActivities(true);
    row.findViewById(R.id.btn_try_now_app).performClick();
    assertFalse(activity.isFinishing());

    MoreAppFragment more = (MoreAppFragment) activity.pagerAdapter.getItem(3);
    // After the fragment's view is recreated, the list must again show the single entry and keep
    // the empty label hidden.
    TestHost.rebuildView(more);
    list = more.getView().findViewById(R.id.rv_more_app_fragment);
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals(View.GONE, more.getView().findViewById(R.id.tv_no_app).getVisibility());
  }

  @Test
  public void gatedActionGoesOnWhenNoAdIsServed() throws Exception {
    // The placement configured here is the one both showInterstitial calls below use.
    config("{\"ads\":[{\"placement\":\"watch_video\",\"network\":\"fb\",\"adUnitId\":\"1\","
        + "\"startAt\":0,\"interval\":1}]}");
    MainActivity activity = TestHost.launchMain(null);
    // A one-element array lets the lambda increment the counter, since captured locals must be
    // effectively final.
    int[] performed = {0};
    activity.setCallback(() -> performed[0]++);

    // The preload at start-up got "no fill": the action runs at once.
    AdsManager.showInterstitial(activity, "watch_video");
    assertEquals(1, performed[0]);
    // That action requested the next ad; a show while it loads waits behind "Ads Loading...".
    AdsManager.showInterstitial(activity, "watch_video");
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    assertEquals(1, performed[0]);
    // The load ends in "no fill": the action runs and the dialog closes; the timeout adds nothing.
    shadowOf(getMainLooper()).idle();
    assertEquals(2, performed[0]);
    assertFalse(loading.isShowing());
    // idleFor runs main-looper tasks due within six seconds, so a pending timeout has fired by
    // now, and a second run of the action would show in the count.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(2, performed[0]);
  }
}
