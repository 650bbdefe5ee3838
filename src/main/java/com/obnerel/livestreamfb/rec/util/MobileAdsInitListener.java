/*
 * Completion listener for MobileAds initialization. It only logs under the AdsUtil tag and ignores
 * per-adapter status.
 */
package com.obnerel.livestreamfb.rec.util;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MobileAdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("AdsUtil", "MobileAds initialized");
    }
}
