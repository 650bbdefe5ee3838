/*
 * Reads the dialog and activity from AdsManager when it runs. Showing a dialog on a finishing
 * activity would fail on its window token.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * Shows the "Ads Loading..." dialog while its activity is alive.
 */
class LoadingDialogRunnable implements Runnable {
    @Override
    public void run() {
        if (AdsManager.loadingDialog != null && AdsManager.currentActivity != null && !AdsManager.currentActivity.isFinishing()) {
            AdsManager.loadingDialog.show();
        }
    }
}
