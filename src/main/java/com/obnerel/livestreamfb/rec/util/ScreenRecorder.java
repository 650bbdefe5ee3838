/*
 * The thread's life runs start, run and stopRecording. run records until the quit flag is set, by
 * stopRecording or by the projection stopping, then releases everything and reports a single
 * onComplete with the first error, or null. The listener gets onStarted once the virtual display
 * exists and onProgress for each written frame, all on this thread.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.obnerel.livestreamfb.rec.recorder.RecorderListener;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the screen into an mp4 on its own thread: the MediaProjection mirrors the screen into a
 * VirtualDisplay drawn on the input surface of an H.264 encoder, whose output goes to a MediaMuxer.
 */
public class ScreenRecorder extends Thread {
  /**
   * Output size in pixels, bits per second and display density. Width and height go to both the
   * encoder and the virtual display.
   */
  private final int width, height, bitrate, dpi;
  private final MediaProjection projection;
  private final String dstPath;
  /**
   * Set from other threads, by stopRecording and the projection callback, and polled by the encode
   * loop.
   */
  private final AtomicBoolean quit = new AtomicBoolean();
  private RecorderListener listener;
  private MediaCodec encoder;
  private MediaMuxer muxer;
  private VirtualDisplay display;
  /**
   * Muxer track index. It stays -1 until the encoder reports its output format, and release uses
   * it to tell whether the muxer started.
   */
  private int track = -1;

  public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection projection, String dstPath, Context context) {
    super("ScreenRecorder");
    this.width = width;
    this.height = height;
    this.bitrate = bitrate;
    this.dpi = dpi;
    this.projection = projection;
    this.dstPath = dstPath;
  }

  public void setListener(RecorderListener listener) {
    this.listener = listener;
  }

  /** Ends the recording and waits until the file is finalized. */
  public void stopRecording() {
    quit.set(true);
    try {
      // join blocks until run has released the muxer, so the file is complete on return. It must
      // not be called from the recorder thread itself, where join never returns.
      join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public void run() {
    Throwable error = null;
    try {
      record();
    } catch (Throwable e) {
      error = e;
    }
    // Release runs even after a record failure. A release error is kept only if record succeeded,
    // so the first error wins.
    try {
      release();
    } catch (Throwable e) {
      if (error == null) error = e;
    }
    // This runs on the recorder thread, so UI work in the listener must be posted to the main
    // thread.
    if (listener != null) listener.onComplete(error);
  }

  private void record() throws Exception {
    muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
    // Surface color format makes the encoder take frames from an input surface instead of buffers.
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
    // The interval is in seconds, so a keyframe comes about every 30 frames at the nominal 30 fps.
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
    encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    // The input surface must be created after configure and before start.
    Surface surface = encoder.createInputSurface();
    encoder.start();
    // Android 14 refuses a virtual display without a callback; the user may also revoke capture.
    projection.registerCallback(new MediaProjection.Callback() {
      @Override
      public void onStop() {
        quit.set(true);
      }
    }, null);
    // The display renders straight onto the encoder's surface, so frames never pass through app
    // code.
    display = projection.createVirtualDisplay("ScreenRecorder-display", width, height, dpi,
        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
    if (listener != null) listener.onStarted();
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    while (!quit.get()) {
      // A 10000 microsecond (10 ms) timeout lets the loop recheck quit even when no frame arrives.
      // Other negative indexes just loop.
      int index = encoder.dequeueOutputBuffer(info, 10000);
      if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // The muxer can only start once its track is added, and this signal comes before the first
        // frame.
        track = muxer.addTrack(encoder.getOutputFormat());
        muxer.start();
      } else if (index >= 0) {
        // Codec config data already went to the muxer with the output format.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
          ByteBuffer data = encoder.getOutputBuffer(index);
          // Position and limit narrow the buffer to this frame's bytes.
          data.position(info.offset).limit(info.offset + info.size);
          muxer.writeSampleData(track, data, info);
          if (listener != null) listener.onProgress(info.presentationTimeUs);
        }
        // Every dequeued buffer goes back to the codec, written or not, or the encoder runs out of
        // output buffers.
        encoder.releaseOutputBuffer(index, false);
      }
    }
  }

  private void release() {
    // The display is released first so nothing more is drawn into the encoder surface during
    // teardown.
    if (display != null) display.release();
    projection.stop();
    try {
      // If record failed early, track is still -1 so stop is skipped, and the null checks cover an
      // uncreated muxer or encoder. finally releases both even if stop throws.
      if (track >= 0) muxer.stop();
    } finally {
      if (muxer != null) muxer.release();
      if (encoder != null) encoder.release();
    }
  }
}
