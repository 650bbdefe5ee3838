/*
 * AdStatusListener that logs each refusal under the AdsUtil tag and records the placement in
 * AdsManager's failed set.
 */
package com.obnerel.livestreamfb.rec.util;

import android.util.Log;

/**
 * Marks a refused placement as failed, so its next showInterstitial finishes at once.
 */
class AdCallbackAdapter implements AdStatusListener {
    final AdCallback adCallback;

    AdCallbackAdapter(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void onAdFailed(String placement, String reason) {
        Log.d("AdsUtil", placement + ": " + reason);
        AdsManager.addFailedId(placement);
    }
}
