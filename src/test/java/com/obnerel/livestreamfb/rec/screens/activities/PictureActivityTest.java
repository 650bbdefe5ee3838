/*
 * Opens PictureActivity the way the screenshot flow does, on the second of two saved pictures with
 * the completeAction extra, and checks paging, drawing, sharing, the back button, Back press and
 * the back-ads timer. The last test replaces RxJava's computation scheduler with a TestScheduler
 * and its IO scheduler with an immediate one, so the back-ads countdown moves only when the test
 * advances the clock. tearDown resets the hooks so later tests get the normal schedulers.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.screens.fragment.ScreenshotFragmentTest;
import com.obnerel.livestreamfb.rec.util.CaptureState;
import com.obnerel.livestreamfb.rec.view.BackAdsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The picture viewer as ScreenShotsActivity opens it: share, delete, back to the tab, Back press, back-ads timer. */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

  /**
   * Filled by openAfterScreenshot; files[1] is the picture the activity opens on.
   */
  private File[] files;

  private PictureActivity openAfterScreenshot() throws IOException {
    files = ScreenshotFragmentTest.savePictures(2);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
        .putExtra(CaptureState.mediaType, files[1].getAbsolutePath())
        .putExtra(CaptureState.completeAction, CaptureState.completeAction);
    return Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
  }

  @Before
  public void setUp() {
    TestHost.reset();
  }

  @After
  public void tearDown() {
    RxJavaHooks.reset();
  }

  @Test
  public void opensOnLastPageDrawsItAndSharesThroughFileProvider() throws Exception {
    PictureActivity picture = openAfterScreenshot();
    ViewPager pager = picture.findViewById(R.id.vp_screenshot);
    // Opening on files[1] of two puts the pager on index 1, the last page.
    assertEquals(1, pager.getCurrentItem());
    // both pages draw their picture (Glide decodes it off the main thread)
    assertEquals(2, pager.getChildCount());
    for (int i = 0; i < 2; i++) {
      ImageView page = pager.getChildAt(i).findViewById(R.id.iv_screenshot_viewpager);
      // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
      // Glide's decoded result can be delivered to the view.
      for (int n = 0; n < 100 && !(page.getDrawable() instanceof BitmapDrawable); n++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertTrue(page.getDrawable() instanceof BitmapDrawable);
    }
    picture.findViewById(R.id.iv_share).performClick();
    Intent chooser = shadowOf(picture).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/*", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    assertEquals("com.obnerel.livestreamfb.provider", stream.getAuthority());
    // The shared URI must be a content URI from the app's FileProvider authority whose path ends
    // in the picture's folder and file name.
    assertTrue(stream.getPath().endsWith("/Pictures/IKScreenshots/" + files[1].getName()));
  }

  @Test
  public void backButtonReopensMainOnScreenshotsTab() throws IOException {
    PictureActivity picture = openAfterScreenshot();
    picture.findViewById(R.id.imgBackPicture).performClick();
    assertTrue(picture.isFinishing());
    Intent back = shadowOf(picture).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    // The intent from the back button is fed to launchMain so its extras choose the starting tab;
    // index 1 is the screenshots tab.
    MainActivity main = TestHost.launchMain(back);
    assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_activity)).getCurrentItem());
  }

  @Test
  public void backPressClosesThroughTheAdGate() throws IOException {
    TestHost.launchMain(null);
    PictureActivity picture = openAfterScreenshot();
    assertFalse(picture.isFinishing());
    picture.onBackPressed();
    // Eight seconds of main-looper time lets any pending ad work or timeout finish before the
    // screen is checked.
    shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
    assertTrue(picture.isFinishing());
  }

  @Test
  public void closedInterstitialShowsBackAdsThenClosesOnSecondTick() throws IOException {
    TestScheduler clock = new TestScheduler();
    // From here every computation-scheduler timer waits on clock, and IO work runs inline on the
    // caller.
    RxJavaHooks.setOnComputationScheduler(s -> clock);
    RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    MainActivity main = TestHost.launchMain(null);
    PictureActivity picture = openAfterScreenshot();
    // Invokes the callback for a closed interstitial with the close_back_view_video key, which
    // must show the back-ads overlay without a real ad.
    new MainActivityCallbacks(main).onChangeScreen(picture, "close_back_view_video", true);
    ViewGroup ads = picture.findViewById(R.id.ln_back_ads);
    assertEquals(View.VISIBLE, ads.getVisibility());
    assertTrue(ads.getChildAt(0) instanceof BackAdsView);
    // After two seconds the screen is still open; after four the overlay is hidden and the screen
    // finishing, so closing happens on the second two-second tick.
    clock.advanceTimeBy(2, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(picture.isFinishing());
    clock.advanceTimeBy(2, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, ads.getVisibility());
    assertTrue(picture.isFinishing());
  }
}
