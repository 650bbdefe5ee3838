// Stand-in for Google Mobile Ads 17-19.x (not served): a banner view; a load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

  private AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  /**
   * Ignores the size, which sizes the SDK view.
   */
  public void setAdSize(AdSize adSize) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdRequest.noFill(listener);
  }

  public void destroy() {
    listener = null;
  }
}
