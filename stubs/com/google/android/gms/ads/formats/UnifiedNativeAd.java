// Stand-in for Google Mobile Ads 17-19.x (not served): a loaded native ad (never served here).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

  public abstract String getHeadline();

  public interface OnUnifiedNativeAdLoadedListener {

    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}
