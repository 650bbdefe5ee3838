// Stand-in for Flurry Analytics (servers not reachable): events and errors are written to the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

  private static final String TAG = "FlurryAgent";
  private static boolean captureUncaughtExceptions;
  private static boolean handlerInstalled;

  private FlurryAgent() {
  }

  public static void logEvent(String eventId, Map<String, String> parameters) {
    Log.i(TAG, "event " + eventId + " " + parameters);
  }

  public static void onError(String errorId, String message, String errorClass) {
    Log.e(TAG, "error " + errorId + " " + errorClass + ": " + message);
  }

  /** While on, an uncaught exception is reported by onError, then handed to the handler before. */
  public static synchronized void setCaptureUncaughtExceptions(boolean capture) {
    captureUncaughtExceptions = capture;
    if (capture && !handlerInstalled) {
      handlerInstalled = true;
      final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
        if (captureUncaughtExceptions) {
          onError("uncaught", e.getMessage(), e.getClass().getName());
        }
        if (previous != null) {
          previous.uncaughtException(thread, e);
        }
      });
    }
  }

  public static class Builder {

    /**
     * The flag is ignored, so no extra logging is turned on.
     */
    public Builder withLogEnabled(boolean enabled) {
      return this;
    }

    /**
     * Only logs a line. The API key is ignored and nothing reaches Flurry's servers.
     */
    public void build(Context context, String apiKey) {
      Log.i(TAG, "session started");
    }
  }
}
