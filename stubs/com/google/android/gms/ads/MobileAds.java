// Stand-in for Google Mobile Ads 17-19.x (not served): SDK initialisation; the listener hears of it on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

  public static void initialize(Context context, final OnInitializationCompleteListener listener) {
    if (listener != null) {
      // The status passed on is empty, not the SDK's per-adapter states.
      new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
      }));
    }
  }
}
