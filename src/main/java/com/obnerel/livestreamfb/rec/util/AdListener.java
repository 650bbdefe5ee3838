/*
 * Joins the AdMob listener class and the Facebook listener interface, so one object can serve a
 * banner of either network. Facebook callbacks forward to the AdMob-style methods, which keeps the
 * show and hide logic in one place.
 */
package com.obnerel.livestreamfb.rec.util;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * Banner listener for both SDKs: an ad shows its container, a failed load hides and clears it.
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener implements com.facebook.ads.AdListener {
    final ViewGroup container;

    AdListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Removing the views before hiding drops any ad view that was already placed in the
        // container.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoaded();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A Facebook error takes the same hide path, passing along its error code.
        onAdFailedToLoad(adError.getErrorCode());
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
