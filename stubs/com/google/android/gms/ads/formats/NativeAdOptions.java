// Stand-in for Google Mobile Ads 17-19.x (not served): options of a native ad request.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

  private NativeAdOptions() {
  }

  public static class Builder {

    public NativeAdOptions build() {
      return new NativeAdOptions();
    }
  }
}
