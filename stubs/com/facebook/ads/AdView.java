// Stand-in for Facebook Audience Network 5.x (not served): a banner view; a load ends in onError "No Fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

  private AdListener listener;

  /**
   * Drops the placement id and size, which the SDK loads by.
   */
  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
  }

  public void setAdListener(AdListener listener) {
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
