// Stand-in for Facebook Audience Network 5.x (not served): renders a native banner (no ad is ever served).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

  public enum Type { HEIGHT_50, HEIGHT_100, HEIGHT_120 }

  /**
   * Returns a blank view with nothing drawn.
   */
  public static View render(Context context, NativeBannerAd ad, Type type) {
    return new View(context);
  }
}
