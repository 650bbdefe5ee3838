// Stand-in for Facebook Audience Network 5.x (not served): a native banner; a load ends in onError "No Fill".
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

  private NativeAdListener listener;

  /**
   * Drops the placement id the SDK loads by.
   */
  public NativeBannerAd(Context context, String placementId) {
  }

  public void setAdListener(NativeAdListener listener) {
    this.listener = listener;
  }

  @Override
  public void loadAd() {
    AdError.noFill(listener, this);
  }

  @Override
  public void destroy() {
    listener = null;
  }
}
