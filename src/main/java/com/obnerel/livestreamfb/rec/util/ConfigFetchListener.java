/*
 * Drives start-up from the Flurry remote config. A fetch success activates the config, activation
 * fills AdsManager's static fields, and every path ends in handOver, which unregisters this
 * listener and posts the screen callbacks. A final fetch error goes straight to handOver.
 */
package com.obnerel.livestreamfb.rec.util;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads the remote config into AdsManager and hands it to the screen. Keys (string values):
 * "placement_mode": 1 = Facebook banners, else AdMob;
 * "admob_banner", "admob_native_banner", "fb_banner", "fb_native_banner": banner unit ids;
 * "ads": [{"placement":"watch_video","network":"fb","adUnitId":"..","startAt":1,"interval":3}];
 * "more_apps": [{"name":"..","account":"..","icon":"<url>","link":"<url>"}];
 * "update": {"versionCode":2,"status":1,"description":"..","url":"..","force":false}.
 * Without a config (fetch error) start-up goes on with the defaults.
 */
class ConfigFetchListener implements FlurryConfigListener {
    final FlurryConfig flurryConfig;

    ConfigFetchListener(FlurryConfig flurryConfig) {
        this.flurryConfig = flurryConfig;
    }

    @Override
    public void onFetchSuccess() {
        // Values are read in onActivateComplete, which Flurry calls once activation finishes.
        flurryConfig.activateConfig();
    }

    @Override
    public void onFetchNoChange() {
        // Nothing new was fetched, but the cached values are still read and handed over.
        onActivateComplete(true);
    }

    @Override
    public void onFetchError(boolean isRetrying) {
        // While Flurry retries, another callback will follow, so only the final error hands over,
        // with fetched false so that no update info or More apps list is sent.
        if (!isRetrying) {
            handOver(false);
        }
    }

    @Override
    public void onActivateComplete(boolean isCache) {
        Gson gson = new Gson();
        // The current placementMode is the default, so a missing key keeps it. A non-numeric value
        // throws NumberFormatException.
        AdsManager.placementMode = Integer.parseInt(flurryConfig.getString("placement_mode", "" + AdsManager.placementMode));
        for (String key : new String[]{"admob_banner", "admob_native_banner", "fb_banner", "fb_native_banner"}) {
            // Every key gets a map entry even when it is unset.
            AdsManager.adConfigMap.put(key, new AdPlacement(flurryConfig.getString(key, "")));
        }
        // An absent ads key parses as an empty list, so no rules are added.
        ArrayList<AdConfig> rules = gson.fromJson(flurryConfig.getString("ads", "[]"), new AdConfigListType().getType());
        for (AdConfig rule : rules) {
            // With the example rule, this passes network fb, placement watch_video, startAt 1 and
            // interval 3.
            AdsManager.addDebugAdConfig(AdsManager.currentActivity, rule.getNetwork(), rule.getPlacement(), rule.getAdUnitId(), rule.getStartAt(), rule.getInterval());
        }
        AdsManager.adConfigItems = gson.fromJson(flurryConfig.getString("more_apps", "[]"), new TypeToken<ArrayList<AdConfigItem>>() {
        }.getType());
        // An absent update key makes Gson return null, which handOver checks before calling
        // onShowUpdate.
        AdsManager.updateInfo = gson.fromJson(flurryConfig.getString("update", ""), UpdateInfo.class);
        handOver(true);
    }

    /**
     * Each start registers its own listener, which leaves after one fetch. The screen gets the
     * results once its views are laid out, so the pager has built its pages.
     */
    private void handOver(boolean fetched) {
        flurryConfig.unregisterListener(this);
        AdsManager.currentActivity.getWindow().getDecorView().post(() -> {
            AdCallback adCallback = AdsManager.adCallback;
            if (adCallback == null) {
                return;
            }
            if (fetched) {
                if (AdsManager.updateInfo != null) {
                    adCallback.onShowUpdate(AdsManager.updateInfo);
                }
                adCallback.onMoreAppsLoaded(AdsManager.adConfigItems);
            }
            // These run on both paths in this order, so onLoadMainParams always comes last.
            adCallback.onStartService();
            AdsManager.startLoadingTask();
            adCallback.onLoadMainParams();
        });
    }
}
