/*
 * Implemented by AdCallbackAdapter, which logs the reason and marks the placement failed.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * Told when an interstitial is not loaded or not shown.
 */
public interface AdStatusListener {
    void onAdFailed(String placement, String reason);
}
