/*
 * Does the same steps as AdmobInterstitialListener.finish with shown false, but only when the
 * placement is still loading and no interstitial is on screen.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * A show attempt that brought up no interstitial goes on without it.
 */
class InterstitialTimeoutRunnable implements Runnable {
    final String placement;

    InterstitialTimeoutRunnable(String placement) {
        this.placement = placement;
    }

    @Override
    public void run() {
        // A shown ad sets interstitialShown, so its close callback ends that flow instead.
        if (!AdsManager.interstitialShown && AdsManager.isLoadingId(placement)) {
            AdsManager.clearAdState(placement);
            AdsManager.startLoadingTask();
            if (AdsManager.adCallback != null) {
                AdsManager.adCallback.onChangeScreen(AdsManager.currentActivity, placement, false);
            }
        }
    }
}
