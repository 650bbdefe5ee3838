/*
 * Runs one screenshot from start to finish: the floating service is started so its icon can be
 * watched, ScreenShotsActivity asks for capture consent with request code 1, and the test answers
 * with TestHost.consent(). The main looper is then advanced past the short recording so the mp4
 * appears, and further so one frame is read from it through the shadow MediaMetadataRetriever,
 * saved as a JPEG and opened in PictureActivity, after which the video is gone. A second run with
 * no frame registered checks that nothing new is saved or opened while the icon still comes back.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.util.CaptureState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Screenshot: floating icon hidden, consent, ~1 s recording, one frame saved as JPEG, PictureActivity opened on it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotsActivityTest {

  @Before
  public void setUp() {
    TestHost.reset();
  }

  @Test
  public void consentRecordsSavesOneFrameAndOpensIt() {
    // The flow records into this fixed file on external storage; its presence and later absence
    // mark the two phases.
    File video = new File(Environment.getExternalStorageDirectory(), "IKScreenshots.mp4");
    // floatingView is a private field of the service, read by reflection so its visibility can be
    // followed.
    View icon = ReflectionHelpers.getField(Robolectric.buildService(CustomFloatingViewService.class)
        .create().startCommand(0, 1).get(), "floatingView");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, icon.getVisibility());
    ScreenShotsActivity shots = Robolectric.buildActivity(ScreenShotsActivity.class).setup().get();
    assertEquals(View.GONE, icon.getVisibility());
    // the frame the platform's retriever finds in the recorded video
    ShadowMediaMetadataRetriever.addFrame(shots, Uri.parse(video.getAbsolutePath()), 10000000L,
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

    ShadowActivity.IntentForResult ask = shadowOf(shots).getNextStartedActivityForResult();
    assertEquals(1, ask.requestCode);
    shadowOf(shots).receiveResult(ask.intent, Activity.RESULT_OK, TestHost.consent());
    // 1200 ms covers the roughly one-second recording, so the mp4 must exist by now; one more
    // second lets the frame be saved and the video deleted.
    shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
    assertTrue(video.exists());
    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

    File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/IKScreenshots").listFiles();
    assertEquals(1, saved.length);
    // The name must be Image_ followed by digits with a .jpg extension, and the file must not be
    // empty.
    assertTrue(saved[0].getName().matches("Image_\\d+\\.jpg") && saved[0].length() > 0);
    assertFalse(video.exists());
    Intent open = shadowOf(shots).getNextStartedActivity();
    assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(saved[0].getAbsolutePath(), open.getStringExtra(CaptureState.mediaType));
    assertTrue(shots.isFinishing());
    assertEquals(View.VISIBLE, icon.getVisibility());

    // A video with no frame to read: nothing is saved, announced or opened.
    ShadowMediaMetadataRetriever.reset();
    shots = Robolectric.buildActivity(ScreenShotsActivity.class).setup().get();
    ask = shadowOf(shots).getNextStartedActivityForResult();
    // Clearing the queue makes the null check below refer only to starts after this consent.
    shadowOf(shots).clearNextStartedActivities();
    shadowOf(shots).receiveResult(ask.intent, Activity.RESULT_OK, TestHost.consent());
    shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    // Still one file: the picture from the first run, with nothing added.
    assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Pictures/IKScreenshots").listFiles().length);
    // The toast count covers the whole test, so 1 means the second run showed none of its own.
    assertEquals(1, ShadowToast.shownToastCount());
    assertNull(shadowOf(shots).getNextStartedActivity());
    assertTrue(shots.isFinishing());
    assertEquals(View.VISIBLE, icon.getVisibility());
  }
}
