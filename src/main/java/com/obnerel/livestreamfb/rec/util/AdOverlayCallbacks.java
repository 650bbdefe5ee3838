/*
 * Application-wide lifecycle callbacks where only onActivityResumed acts. It sorts each resumed
 * activity by its class name into an ad SDK screen or one of the app's own screens.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps AdsManager.currentActivity on the resumed app screen; an ad SDK's own screen coming up
 * closes the "Ads Loading..." dialog.
 */
class AdOverlayCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getName();
        // A prefix match on the class name covers every activity class in the two SDK packages.
        if (name.startsWith("com.facebook.ads.") || name.startsWith("com.google.android.gms.ads.")) {
            AdsManager.startLoadingTask();
        } else {
            // An SDK screen is never stored here, so listeners, timeouts and the loading dialog
            // keep the app screen to return to.
            AdsManager.currentActivity = activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
