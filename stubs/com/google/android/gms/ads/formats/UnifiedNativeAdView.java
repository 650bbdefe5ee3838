// Stand-in for Google Mobile Ads 17-19.x (not served): the view a native ad is put in (no ad is ever served).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

  public UnifiedNativeAdView(Context context) {
    super(context);
  }

  public void setHeadlineView(View view) {
  }

  /**
   * Ignored, so no ad is bound or tracked.
   */
  public void setNativeAd(UnifiedNativeAd ad) {
  }
}
