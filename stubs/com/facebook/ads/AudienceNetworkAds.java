// Stand-in for Facebook Audience Network 5.x (not served): SDK initialisation (nothing to set up offline).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

  public static void initialize(Context context) {
  }
}
