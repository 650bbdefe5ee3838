/*
 * Implemented by the screen and held in AdsManager.adCallback. ConfigFetchListener calls the
 * start-up methods, while interstitial listeners and timeouts call onChangeScreen.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * What AdsManager tells the screen: init done, the ad flow of an action is over, and the remote
 * config's update info, More apps list and service start.
 */
public interface AdCallback {
    void onLoadMainParams();

    /**
     * The third argument is true only when a shown ad was closed, and false when the flow ended
     * without an ad.
     */
    void onChangeScreen(Activity activity, String action, boolean keepOpen);

    void onShowUpdate(UpdateInfo updateInfo);

    void onMoreAppsLoaded(ArrayList<AdConfigItem> apps);

    void onStartService();
}
