/*
 * Immutable holder that ConfigFetchListener builds for each of the four banner keys in
 * AdsManager.adConfigMap.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * Remote unit id of a banner placement ("" when none is set).
 */
public class AdPlacement {
    private final String adUnitId;

    AdPlacement(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
