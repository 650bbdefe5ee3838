/*
 * Robolectric tests of VideoListFragment, the videos tab of MainActivity, over real files in
 * StartVideoActivity's video directory. video() writes a file of a given length and registers a
 * duration for its file Uri with the metadata shadow; tests write all their files before open(),
 * so the list reads them at launch. layOut measures the RecyclerView tall enough to bind every
 * row. row() then finds a bound row by its shown name, skipping adapter position 0, which exists
 * even for an empty folder. started() reads recorded activity starts in order and discards them
 * until one with the wanted action appears.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.StartVideoActivity;
import com.obnerel.livestreamfb.rec.screens.adapter.VideoListAdapter;
import com.obnerel.livestreamfb.rec.screens.dialogs.LoadingDialog;
import com.obnerel.livestreamfb.rec.util.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Videos tab of MainActivity (tab 0) over files of the video folder. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
  private MainActivity activity;
  private RecyclerView list;

  /**
   * bytes is the length of the zero-filled content, and durationMs is registered as a decimal
   * string under the duration key.
   */
  private static File video(String name, int bytes, long durationMs) throws IOException {
    File dir = StartVideoActivity.getVideoDirectory();
    dir.mkdirs();
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[bytes]);
    }
    // The metadata is keyed by the file Uri, so the retriever finds the duration only when the
    // code opens that same Uri.
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(null, Uri.fromFile(file)),
        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    return file;
  }

  @Before
  public void setUp() {
    TestHost.reset();
  }

  private void open() {
    activity = TestHost.launchMain(null);
    layOut();
  }

  /** Lays the list out tall enough to bind every row. */
  private void layOut() {
    // A height of 20000 pixels exceeds the rows of any test here, so every row gets a view holder;
    // after the adapter changes, the list must be laid out again.
    list = activity.findViewById(R.id.rv_list_video);
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1000, 20000);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private View row(String name) {
    // The loop starts at 1 because position 0 is an extra item: an empty folder still reports 1
    // item, and three videos report 4.
    for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
      View row = list.findViewHolderForAdapterPosition(i).itemView;
      if (text(row, R.id.txt_name).equals(name)) {
        return row;
      }
    }
    // A name with no bound row fails the test instead of returning null.
    throw new AssertionError("no row " + name);
  }

  private Intent started(String action) {
    // Each call consumes recorded intents, so intents skipped before the match are lost to any
    // later call.
    for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
      if (action.equals(i.getAction())) {
        return i;
      }
    }
    throw new AssertionError("not started: " + action);
  }

  private void assertProviderUri(Uri uri, File file) {
    // Files are shared as content Uris under the app's provider authority, with a path that ends
    // in the file name.
    assertEquals("content", uri.getScheme());
    assertEquals("com.obnerel.livestreamfb.provider", uri.getAuthority());
    assertTrue(uri.getPath().endsWith("/" + file.getName()));
  }

  private String count(int n) {
    // The count label is the all_video string, the number and the video string, joined by single
    // spaces.
    return activity.getString(R.string.all_video) + " " + n + " " + activity.getString(R.string.video);
  }

  @Test
  public void listsVideosWithSizeAndDuration() throws IOException {
    video("a.mp4", 1536, 75_000);
    video("b.mp4", 512, 725_000);
    video("c.mp4", 0, 4_505_000);
    // note.txt is left out, so three of the four files are counted.
    video("note.txt", 10, 1000);
    open();
    assertEquals(count(3), text(R.id.tv_all_video));
    assertEquals(View.GONE, activity.findViewById(R.id.tv_no_item).getVisibility());
    assertEquals(4, list.getAdapter().getItemCount());
    String size = activity.getString(R.string.size_video) + " ";
    // 1536 bytes is 1.5 × 1024, shown with two decimals as 1.50 KB, while 512 is below 1024 and
    // stays in bytes.
    assertEquals(size + "1.50 KB", text(row("a.mp4"), R.id.txt_length));
    // 75,000 ms is 1 min 15 s, shown as 01:15, and 725,000 ms is 12:05; 4,505,000 ms is 1 h 15 min
    // 5 s, which adds an hour field without zero padding, giving 1:15:05.
    assertEquals("01:15", text(row("a.mp4"), R.id.tv_time_play_video));
    assertEquals(size + "512 Byte", text(row("b.mp4"), R.id.txt_length));
    assertEquals("12:05", text(row("b.mp4"), R.id.tv_time_play_video));
    assertEquals("1:15:05", text(row("c.mp4"), R.id.tv_time_play_video));
  }

  @Test
  public void emptyFolderShowsNoItemText() {
    open();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_item).getVisibility());
    assertEquals("No item video", text(R.id.tv_no_item));
    assertEquals(count(0), text(R.id.tv_all_video));
    assertEquals(1, list.getAdapter().getItemCount());
  }

  @Test
  public void rebuiltViewLeavesOneReceiver() {
    open();
    // rebuildView recreates the fragment's view; afterwards exactly one VideoListReceiver may be
    // registered for stop_service, so the old registration is not left beside the new one.
    TestHost.rebuildView(activity.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof VideoListFragment).findFirst().get());
    assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("stop_service")).stream()
        .filter(r -> r instanceof VideoListReceiver).count());
  }

  @Test
  public void storageTextFormatsSizes() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // 4096-byte blocks: 261,888 = 1,023 MB; 536,870,912 = 2,048 GB
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 261_888, 261_888, 261_888);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 536_870_912, 0, 0);
    open();
    // Sizes are printed with a grouping comma, and the unit follows the number with no space.
    assertEquals("1,023MB " + activity.getString(R.string.empty_size), text(R.id.tv_size_empty));
    assertEquals("/ " + activity.getString(R.string.total_size) + " 2,048GB", text(R.id.tv_total_size));
  }

  @Test
  public void formatFileSizeBoundaries() {
    open();
    VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
    // Exactly one unit prints without decimals as 1 KB, 1 MB or 1 GB, and 1023 stays in bytes; 5
    // MB and 1.5 GB (3 × 2^29 bytes) both keep two decimals.
    assertEquals("1023 Byte", adapter.formatFileSize(1023));
    assertEquals("1 KB", adapter.formatFileSize(1024));
    assertEquals("1 MB", adapter.formatFileSize(1 << 20));
    assertEquals("5.00 MB", adapter.formatFileSize(5 << 20));
    assertEquals("1 GB", adapter.formatFileSize(1L << 30));
    assertEquals("1.50 GB", adapter.formatFileSize(3L << 29));
  }

  @Test
  public void playOpensViewerThroughAdGateOrAtOnceOffline() throws IOException {
    File file = video("a.mp4", 100, 1000);
    open();
    row("a.mp4").findViewById(R.id.btn_play).performClick();
    Intent view = started(Intent.ACTION_VIEW);
    assertEquals("video/*", view.getType());
    assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    assertProviderUri(view.getData(), file);
    // the thumbnail plays the same way; offline there is no ad to wait for
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // The thumbnail container fl_video opens the same viewer as the play button.
    row("a.mp4").findViewById(R.id.fl_video).performClick();
    assertProviderUri(started(Intent.ACTION_VIEW).getData(), file);
  }

  @Test
  public void shareSendsProviderUri() throws IOException {
    File file = video("a.mp4", 100, 1000);
    open();
    row("a.mp4").findViewById(R.id.btn_share).performClick();
    // Sharing goes through a chooser; the inner SEND intent is taken from EXTRA_INTENT, and its
    // stream is the provider Uri.
    Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM), file);
  }

  @Test
  public void renameChangesRowAndFile() throws IOException {
    File file = video("a.mp4", 100, 1000);
    open();
    // Tapping the name opens the rename dialog; confirming renames the file on disk, and the bound
    // row shows the new name without a new layout.
    row("a.mp4").findViewById(R.id.txt_name).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.edt_rename)).setText("b.mp4");
    dialog.findViewById(R.id.tv_oke_rename).performClick();
    assertFalse(file.exists());
    assertTrue(new File(file.getParent(), "b.mp4").exists());
    assertEquals("b.mp4", text(row("b.mp4"), R.id.txt_name));
  }

  @Test
  public void deleteRemovesFileAndRow() throws IOException {
    File file = video("a.mp4", 100, 1000);
    video("b.mp4", 100, 1000);
    open();
    row("a.mp4").findViewById(R.id.btn_delete).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_oke_dialog_delete_video).performClick();
    assertFalse(file.exists());
    // The adapter has changed, so the list is laid out again to bind the remaining rows before
    // row() searches them.
    layOut();
    // One video is left, plus the extra item at position 0.
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("b.mp4", text(row("b.mp4"), R.id.txt_name));
    assertEquals(count(1), text(R.id.tv_all_video));
    // A watch_video action the ad gate lets through now finds no saved row in the rebuilt list.
    AdsManager.showInterstitial(activity, "watch_video");
    // No activity is started, so the action finds nothing to open.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void loadingOverlayShowsAndCloses() {
    open();
    // LoadingDialog is created as an empty anonymous subclass; show inflates its content view and
    // dismiss hides it again.
    LoadingDialog loading = new LoadingDialog(activity) {};
    loading.show();
    assertTrue(loading.isShowing());
    assertNotNull(loading.findViewById(R.id.dialog_loading_content));
    loading.dismiss();
    assertFalse(loading.isShowing());
  }

  private void drag(float fromY, float toY) {
    // Down and move share one timestamp, and 200 ms of idle time lets the button's slide finish
    // before it is checked.
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
  }

  @Test
  public void dragSlidesStartButtonOutAndBack() throws IOException {
    // Four videos give the list rows to drag over.
    for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4", "d.mp4"}) {
      video(name, 100, 1000);
    }
    open();
    View button = activity.findViewById(R.id.btn_start_recorder_fragment_video);
    // A drag from y 100 to 200 and then back leaves the button translated down by its parent's
    // height minus its top, which places it at the parent's bottom edge; a further drag down
    // returns it to 0.
    drag(100, 200);
    drag(200, 100);
    assertEquals(((View) button.getParent()).getHeight() - button.getTop(), button.getTranslationY(), 0);
    assertTrue(button.getTranslationY() > 0);
    drag(100, 200);
    assertEquals(0, button.getTranslationY(), 0);
  }
}
