/*
 * Plain Gson bean with getters and setters. ConfigFetchListener parses it from the remote ads
 * array, and fields missing from that JSON, such as the two counters, stay 0.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * Interstitial rule of one placement, stored as JSON: load on the startAt-th call, then every
 * interval calls.
 */
public class AdConfig {
    /**
     * Placement name that identifies the action, for example watch_video in the config example.
     */
    private String placement;
    /**
     * Ad network of the rule, for example fb in the config example.
     */
    private String network;
    private String adUnitId;
    /**
     * One-based call number of the first load. With startAt 1 and interval 3, loads fall on calls
     * 1, 4 and 7.
     */
    private int startAt;
    private int interval;
    /**
     * The counters are stored with the rule, so they persist whenever the list is saved as JSON.
     */
    private int callCount;
    private int countSinceShown;

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getStartAt() {
        return startAt;
    }

    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public int getCountSinceShown() {
        return countSinceShown;
    }

    public void setCountSinceShown(int countSinceShown) {
        this.countSinceShown = countSinceShown;
    }
}
