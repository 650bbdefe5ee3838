// Stand-in for Google Mobile Ads 17-19.x (not served): banner sizes.
package com.google.android.gms.ads;

public class AdSize {

  public static final AdSize BANNER = new AdSize();

  private AdSize() {
  }
}
