/*
 * Implementers run on the recorder thread, so any work on views must be posted to the main thread
 * first.
 */
package com.obnerel.livestreamfb.rec.recorder;

/**
 * Events of one ScreenRecorder run, called on the recorder thread.
 */
public interface RecorderListener {
  void onStarted();

  /** After each encoded frame written to the file. */
  void onProgress(long presentationTimeUs);

  /** The run is over: null when the file is complete, else the error that ended it. */
  void onComplete(Throwable error);
}
