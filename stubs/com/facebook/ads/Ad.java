// Stand-in for Facebook Audience Network 5.x (not served): an ad object.
package com.facebook.ads;

public interface Ad {

  void loadAd();

  void destroy();
}
