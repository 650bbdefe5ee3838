// Stand-in for Facebook Audience Network 5.x (not served): an ad error code.
package com.facebook.ads;

public class AdError {

  public static final int NO_FILL_ERROR_CODE = 1001;
  public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE);

  private final int errorCode;
  public AdError(int errorCode) {
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  /** Tells the listener, on the main thread, that no ad is served. */
  static void noFill(final AdListener listener, final Ad ad) {
    if (listener != null) {
      new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onError(ad, NO_FILL));
    }
  }
}
