/*
 * AdMob interstitial listener tied to one placement name. Every callback works through
 * AdsManager's static per-placement state and currentActivity rather than fields of its own.
 * FbInterstitialListener reuses it by forwarding Facebook callbacks.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;

/**
 * Moves an interstitial placement through AdsManager's states. Loaded: pending, shown at once if a
 * show waits. Failed: the waiting action goes on without an ad. Closed: the action goes on.
 */
class AdmobInterstitialListener extends com.google.android.gms.ads.AdListener {
    final String placement;

    AdmobInterstitialListener(String placement, AdConfig adConfig, Activity activity) {
        this.placement = placement;
    }

    @Override
    public void onAdLoaded() {
        // Pending is recorded even when no show waits, so a later show call can use the loaded ad.
        AdsManager.addPendingId(placement);
        if (AdsManager.isReadyId(placement)) {
            AdsManager.showAdOrFallback(AdsManager.currentActivity, placement);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdsManager.addFailedId(placement);
        // When no show waits, the failed mark is enough, because the next show then finishes at
        // once.
        if (AdsManager.isReadyId(placement)) {
            finish(false);
        }
    }

    @Override
    public void onAdOpened() {
        // interstitialShown keeps InterstitialTimeoutRunnable from ending the flow while the ad is
        // on screen.
        AdsManager.interstitialShown = true;
    }

    @Override
    public void onAdClosed() {
        AdsManager.interstitialShown = false;
        finish(true);
    }

    /**
     * Common end of every flow: it clears the placement's state, calls startLoadingTask, then
     * tells the screen whether an ad was shown. adCallback is null when no screen is registered.
     */
    void finish(boolean shown) {
        AdsManager.clearAdState(placement);
        AdsManager.startLoadingTask();
        if (AdsManager.adCallback != null) {
            AdsManager.adCallback.onChangeScreen(AdsManager.currentActivity, placement, shown);
        }
    }
}
