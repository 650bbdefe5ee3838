// Stand-in for Google Mobile Ads 17-19.x (not served): an interstitial; a load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), so it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  /**
   * Ignored, though the SDK loads from this unit id.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdRequest.noFill(listener);
  }

  public boolean isLoaded() {
    return false;
  }

  /** Nothing is loaded, so nothing is shown. */
  public void show() {
  }
}
