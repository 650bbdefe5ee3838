// Stand-in for Google Mobile Ads 17-19.x (not served): ad event callbacks, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdClosed() {
  }

  public void onAdOpened() {
  }
}
