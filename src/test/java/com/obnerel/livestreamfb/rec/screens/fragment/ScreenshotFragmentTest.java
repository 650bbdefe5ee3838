/*
 * Robolectric tests of the screenshots grid in MainActivity and of the PictureActivity viewer it
 * opens. savePictures writes real JPEG files into the shared pictures folder before MainActivity
 * is launched, so the grid lists them when it is created. openSecond lays out the grid, taps a
 * cell and builds the viewer from the intent Robolectric recorded. The delete test then checks the
 * file on disk, the viewer's finishing state and the count shown by the MainActivity that is still
 * alive.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.PictureActivity;
import com.obnerel.livestreamfb.rec.util.CaptureState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Screenshots tab: grid of Pictures/IKScreenshots, tap opens the viewer, delete reloads the grid. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotFragmentTest {

  /** Writes n small JPEGs into the screenshot folder; returns the folder listing. */
  public static File[] savePictures(int n) throws IOException {
    // The folder is the external storage root plus the pictures directory and IKScreenshots, the
    // same folder the grid is expected to list.
    File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/IKScreenshots");
    // The mkdirs result is ignored; on a second call it returns false because the folder exists,
    // and the writes still go ahead.
    dir.mkdirs();
    for (int i = 0; i < n; i++) {
      // Files are named Image_0.jpg to Image_{n-1}.jpg, and try-with-resources closes each stream
      // so every file is complete before the folder is listed.
      try (FileOutputStream out = new FileOutputStream(new File(dir, "Image_" + i + ".jpg"))) {
        // A 4x4 bitmap compressed at quality 90 gives a small file with a real JPEG body rather
        // than an empty file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
    }
    // The tests index this array, and openSecond requires that grid position 1 holds files[1], so
    // the grid order must match this listing.
    return dir.listFiles();
  }

  @Before
  public void setUp() {
    TestHost.reset();
  }

  /**
   * Converts the TextView's CharSequence to a String so that assertEquals can compare it with a
   * literal.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void emptyFolderShowsNoItemText() {
    MainActivity main = TestHost.launchMain(null);
    // With nothing in the folder, the empty-state label is visible and the count reads zero.
    assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_item_ss).getVisibility());
    assertEquals("No item screenshots", text(main, R.id.tv_no_item_ss));
    assertEquals("All 0 pictures", text(main, R.id.tv_all_picture));
  }

  /** Opens the viewer from the grid's second cell; returns it (MainActivity stays alive). */
  private PictureActivity openSecond(MainActivity main, File[] files) {
    RecyclerView grid = main.findViewById(R.id.gv_ss_fragment);
    // The grid is three columns wide and has exactly one cell per file, with no extra header item.
    assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals(files.length, grid.getAdapter().getItemCount());
    // Measuring at an exact 480x800 and laying out binds the view holders; without this step
    // findViewHolderForAdapterPosition returns null, because no frame is drawn in the test.
    grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 480, 800);
    // The click goes to the image inside cell 1, which is the view expected to open the viewer.
    grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_sss).performClick();
    // Robolectric only records the started intent and does not run it, so the viewer is built by
    // hand from that intent below.
    Intent open = shadowOf(main).getNextStartedActivity();
    assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
    // The picture's full path travels in the extra under the key CaptureState.mediaType.
    assertEquals(files[1].getPath(), open.getStringExtra(CaptureState.mediaType));
    // setup drives the viewer through create, start and resume with the captured intent.
    return Robolectric.buildActivity(PictureActivity.class, open).setup().get();
  }

  @Test
  public void gridTapOpensPagerAtThatPictureAndTitleFollowsPage() throws IOException {
    File[] files = savePictures(3);
    MainActivity main = TestHost.launchMain(null);
    // Three saved pictures hide the empty-state label and give a count of 3.
    assertEquals(View.GONE, main.findViewById(R.id.tv_no_item_ss).getVisibility());
    assertEquals("All 3 pictures", text(main, R.id.tv_all_picture));

    PictureActivity picture = openSecond(main, files);
    ViewPager pager = picture.findViewById(R.id.vp_screenshot);
    assertEquals(3, pager.getAdapter().getCount());
    // The pager opens at index 1, matching the tapped cell, and the title shows that file's name.
    assertEquals(1, pager.getCurrentItem());
    assertEquals(files[1].getName(), text(picture, R.id.tvTitlePicture));
    // A jump to page 2 without animation must update the title at once, so the title follows page
    // changes and not only the first page.
    pager.setCurrentItem(2, false);
    assertEquals(files[2].getName(), text(picture, R.id.tvTitlePicture));
  }

  @Test
  public void deleteCancelKeepsThePictureAndOkRemovesItAndReloadsTheGrid() throws IOException {
    File[] files = savePictures(3);
    MainActivity main = TestHost.launchMain(null);
    PictureActivity picture = openSecond(main, files);
    picture.findViewById(R.id.imgDeletePicture).performClick();
    // getLatestDialog returns the most recently created dialog, which here is the delete
    // confirmation.
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.btn_cancel_dialog_delete).performClick();
    // Cancel dismisses the dialog and leaves both the file and the viewer as they were.
    assertFalse(dialog.isShowing());
    assertTrue(files[1].exists());
    assertFalse(picture.isFinishing());

    // A second press opens a fresh dialog, which is fetched again because the first one was
    // dismissed.
    picture.findViewById(R.id.imgDeletePicture).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_oke_dialog_delete).performClick();
    // Idling the main looper runs the posted work, so the deletion, the finish and the grid reload
    // are all done before the assertions.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(files[1].exists());
    assertTrue(picture.isFinishing());
    // The count in MainActivity drops from 3 to 2, which shows that the grid reloads after a
    // deletion made in the viewer.
    assertEquals("All 2 pictures", text(main, R.id.tv_all_picture));
  }
}
