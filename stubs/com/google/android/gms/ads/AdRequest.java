// Stand-in for Google Mobile Ads 17-19.x (not served): an ad request.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

  public static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {
  }

  /** Tells the listener, on the main thread, that no ad is served. */
  static void noFill(final AdListener listener) {
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }
  }

  public static class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
