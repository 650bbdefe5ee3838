// Stand-in for Google Mobile Ads 17-19.x (not served): told when initialisation completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

  void onInitializationComplete(InitializationStatus status);
}
