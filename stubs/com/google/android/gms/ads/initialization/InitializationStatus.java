// Stand-in for Google Mobile Ads 17-19.x (not served): the state of the SDK after initialisation.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
