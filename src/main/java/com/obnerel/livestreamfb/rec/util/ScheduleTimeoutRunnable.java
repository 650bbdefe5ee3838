/*
 * Same clear, startLoadingTask and onChangeScreen false steps as a failed load, taken when
 * isReadyId holds and isLoadingId does not, the reverse of InterstitialTimeoutRunnable's loading
 * check.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * A show still waiting for its ad when the wait ends goes on without it.
 */
class ScheduleTimeoutRunnable implements Runnable {
    final String placement;

    ScheduleTimeoutRunnable(String placement) {
        this.placement = placement;
    }

    @Override
    public void run() {
        if (AdsManager.isReadyId(placement) && !AdsManager.isLoadingId(placement)) {
            AdsManager.clearAdState(placement);
            AdsManager.startLoadingTask();
            if (AdsManager.adCallback != null) {
                AdsManager.adCallback.onChangeScreen(AdsManager.currentActivity, placement, false);
            }
        }
    }
}
