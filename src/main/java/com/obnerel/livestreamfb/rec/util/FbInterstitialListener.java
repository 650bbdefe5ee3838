/*
 * Extends the AdMob interstitial listener and also implements Facebook's InterstitialAdListener.
 * Each Facebook callback calls the matching AdMob-style method, so pending, failed, shown and
 * finish handling is shared.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook callbacks mapped onto the same placement states as AdMob's.
 */
class FbInterstitialListener extends AdmobInterstitialListener implements InterstitialAdListener {
    FbInterstitialListener(String placement, AdConfig adConfig, Activity activity) {
        super(placement, adConfig, activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoaded();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        onAdFailedToLoad(adError.getErrorCode());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        onAdOpened();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Dismissal runs onAdClosed, which clears interstitialShown and finishes with shown true.
        onAdClosed();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
