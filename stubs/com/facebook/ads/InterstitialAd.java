// Stand-in for Facebook Audience Network 5.x (not served): an interstitial; a load ends in onError "No Fill", so it is never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

  private InterstitialAdListener listener;

  /**
   * The placement id is dropped, though the SDK ad loads by it.
   */
  public InterstitialAd(Context context, String placementId) {
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  @Override
  public void loadAd() {
    AdError.noFill(listener, this);
  }

  public boolean isAdLoaded() {
    return false;
  }

  /** Nothing is loaded, so nothing is shown. */
  public boolean show() {
    return false;
  }

  @Override
  public void destroy() {
    listener = null;
  }
}
