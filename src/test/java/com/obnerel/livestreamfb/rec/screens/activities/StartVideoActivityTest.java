/*
 * Exercises screen recording with a shadow H.264 encoder: addEncoder registers a codec whose
 * output is built from each queued input, consentAndCountdown answers the projection request and
 * runs the three-second countdown, and record feeds frames into the recorder's encoder by hand,
 * then waits until the mp4 reaches the expected size. The recorder writes on its own thread, so
 * await polls with real sleeps instead of idling the looper. Each test stops recording another
 * way, and assertStoppedWithVideo checks the shared end state: no recorder, flag cleared,
 * notification gone, activity finishing, and a file of exactly frames times (start code plus
 * frame) bytes.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.TextView;


import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Screen recording: consent, countdown, ScreenRecorder writing the mp4, stop, after-recording panel. */
@RunWith(RobolectricTestRunner.class)
public class StartVideoActivityTest {
  private static final byte[] START_CODE = {0, 0, 0, 1};
  /**
   * Every queued input is this fixed payload, so the file size is a plain multiple of the frame
   * count.
   */
  private static final byte[] FRAME = {7, 7, 7, 7, 7};
  /**
   * Set by consentAndCountdown and read by the later helpers, so it must run first.
   */
  private StartVideoActivity activity;

  @Before
  public void setUp() {
    TestHost.reset();
  }

  /** The test's H.264 encoder: an Annex-B start code before each frame it gets. */
  private static void addEncoder(ShadowMediaCodec.CodecConfig.Codec codec) {
    // Registers the codec for video/avc at 64 by 64; the lambda passed in decides what each input
    // becomes on output.
    ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, codec));
  }

  private static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Up to 500 tries at 10 ms, about five seconds, then a final check that fails the test if the
    // condition never held.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** The recording notification, null when not shown. */
  private static Notification recording() {
    for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications()) {
      // The recording notification is recognised by its recording channel id.
      if ("recording".equals(n.getChannelId())) {
        return n;
      }
    }
    return null;
  }

  private File video() {
    // The path comes from the Path_file_recorder preference, so the test follows whatever path is
    // stored there rather than building one.
    return new File(AppPreferences.getString("Path_file_recorder", app()));
  }

  /** Consent given with a projection token as the system hands it back, then the 3 s countdown. */
  private void consentAndCountdown(ActivityController<StartVideoActivity> controller) {
    activity = controller.setup().get();
    ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
    // Drops the next plain started activity so later checks of started activities see only starts
    // after consent.
    shadowOf(activity).getNextStartedActivity();
    shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, TestHost.consent());
    // 3100 ms covers the three-second countdown with a margin; by then the label reads 1, no
    // animations are running and recording has begun.
    shadowOf(getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
    assertEquals("1", countText());
    assertEquals(0, activity.animationCount);
    assertTrue(StartVideoActivity.isRecording);
  }

  private String countText() {
    // The countdown text is the first child added to the activity's content view.
    return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
  }

  /** Robolectric has no compositor: the test plays the virtual display and queues frames into the encoder. */
  private void record(int frames) throws Exception {
    // Each output is the start code followed by the input, so three frames give 3 × (4 + 5) = 27
    // bytes.
    addEncoder((in, out) -> out.put(START_CODE).put(in));
    consentAndCountdown(Robolectric.buildActivity(StartVideoActivity.class));
    await(() -> recording() != null);
    // encoder is a private field of the recorder, reached by reflection so input can be queued
    // directly.
    MediaCodec encoder = ReflectionHelpers.getField(StartVideoActivity.getRecorder(), "encoder");
    for (int i = 0; i < frames; i++) {
      // A timeout of -1 blocks until an input buffer is free.
      int index = encoder.dequeueInputBuffer(-1);
      encoder.getInputBuffer(index).put(FRAME);
      // Presentation times step 33,333 µs apart, about 30 frames per second.
      encoder.queueInputBuffer(index, 0, FRAME.length, i * 33_333L, 0);
    }
    // The length reaches frames × 9 only after every frame has been written to the file.
    await(() -> video().length() == frames * (START_CODE.length + FRAME.length));
  }

  private void assertStoppedWithVideo(int frames) throws Exception {
    assertNull(StartVideoActivity.getRecorder());
    assertFalse(StartVideoActivity.isRecording);
    assertNull(recording());
    assertTrue(activity.isFinishing());
    byte[] bytes = Files.readAllBytes(video().toPath());
    assertEquals(frames * (START_CODE.length + FRAME.length), bytes.length);
    // The file must begin with the start code, that is with the first frame's output.
    assertArrayEquals(START_CODE, Arrays.copyOf(bytes, 4));
    // The file must lie in the activity's video directory.
    assertEquals(StartVideoActivity.getVideoDirectory(), video().getParentFile());
  }

  @Test
  public void recordsStopsFromNotificationAndOpensPanel() throws Exception {
    CustomFloatingViewService service =
        Robolectric.buildService(CustomFloatingViewService.class).create().startCommand(0, 1).get();
    record(3);
    Notification recording = recording();
    assertEquals(2, recording.actions.length);
    // The first of the two notification actions is the stop, fired through its PendingIntent.
    recording.actions[0].actionIntent.send();
    shadowOf(getMainLooper()).idle();
    assertStoppedWithVideo(3);

    Intent panel = shadowOf(activity).getNextStartedActivity();
    assertEquals(NativeShowVideoActivity.class.getName(), panel.getComponent().getClassName());
    // Stopping must open NativeShowVideoActivity; a fresh instance is built from the same intent
    // for the play check.
    NativeShowVideoActivity shown = Robolectric.buildActivity(NativeShowVideoActivity.class, panel).setup().get();
    shown.findViewById(R.id.iv_share_native).performClick();
    Intent send = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The video is shared as a content URI from the app's FileProvider authority.
    assertEquals("com.obnerel.livestreamfb.provider", shared.getAuthority());
    assertTrue(shared.getPath().endsWith(video().getName()));
    shown = Robolectric.buildActivity(NativeShowVideoActivity.class, panel).setup().get();
    shown.findViewById(R.id.rl_video_native).performClick();
    Intent play = shadowOf(shown).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, play.getAction());
    assertTrue(play.getData().getPath().endsWith(video().getName()));
    assertTrue(shown.isFinishing());
    service.onDestroy();
  }

  @Test
  public void exitAndServiceStopEndTheRecording() throws Exception {
    // Both broadcasts must end a recording; each round starts a new two-frame recording first.
    for (String action : new String[] {"Exit_notify", "STOP_SERVICE"}) {
      record(2);
      // setPackage limits the broadcast to the app's own receivers.
      app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()));
      shadowOf(getMainLooper()).idle();
      assertStoppedWithVideo(2);
    }
  }

  @Test
  public void failedRecordingDeletesFile() throws Exception {
    // The latch holds the failing configure until the countdown has finished, so the failure lands
    // after recording has started.
    CountDownLatch countedDown = new CountDownLatch(1);
    addEncoder(new ShadowMediaCodec.CodecConfig.Codec() {
      @Override
      public void process(ByteBuffer in, ByteBuffer out) {
      }

      @Override
      public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // waits until the test has seen the recording start
        try {
          countedDown.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        // Configuring then throws, which the recorder must handle as a failed recording.
        throw new IllegalArgumentException("size not supported");
      }
    });
    consentAndCountdown(Robolectric.buildActivity(StartVideoActivity.class));
    countedDown.countDown();
    // The created file must be deleted, then the recorder cleared; the main looper is idled on
    // each poll so tasks posted by the failing recorder can run.
    await(() -> !video().exists());
    await(() -> {
      shadowOf(getMainLooper()).idle();
      return StartVideoActivity.getRecorder() == null;
    });
    assertFalse(StartVideoActivity.isRecording);
    assertTrue(activity.isFinishing());
    assertNull(recording());
    // A failed recording opens no after-recording panel.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void videosTabButtonStartsAndStops() throws Exception {
    MainActivity main = TestHost.launchMain(null);
    main.findViewById(R.id.btn_start_recorder_fragment_video).performClick();
    shadowOf(getMainLooper()).idle();
    Intent start = shadowOf(main).getNextStartedActivity();
    // The click may start other activities first; the loop skips them until the StartVideoActivity
    // intent.
    while (start.getComponent() == null || !start.getComponent().getClassName().equals(StartVideoActivity.class.getName())) {
      start = shadowOf(main).getNextStartedActivity();
    }

    addEncoder((in, out) -> out.put(START_CODE).put(in));
    consentAndCountdown(Robolectric.buildActivity(StartVideoActivity.class, start));
    // A second tap on the same button while recording must stop it and open the panel.
    main.findViewById(R.id.btn_start_recorder_fragment_video).performClick();
    shadowOf(getMainLooper()).idle();
    assertNull(StartVideoActivity.getRecorder());
    assertTrue(activity.isFinishing());
    assertEquals(NativeShowVideoActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
