/*
 * AsyncTask with an empty background step, used only for onPostExecute, which runs on the main
 * thread.
 */
package com.obnerel.livestreamfb.rec.util;

import android.os.AsyncTask;

/**
 * Closes the "Ads Loading..." dialog off the caller's stack, once the main thread is free.
 */
class LoadingDialogTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (AdsManager.loadingDialog != null) {
            AdsManager.loadingDialog.dismiss();
            // Nulling the field keeps a later task from dismissing the same dialog again.
            AdsManager.loadingDialog = null;
        }
    }
}
