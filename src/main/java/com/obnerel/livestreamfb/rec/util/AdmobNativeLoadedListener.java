/*
 * Builds a minimal native ad view in code, a UnifiedNativeAdView holding one TextView registered
 * as its headline, and swaps it into the container.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Puts a loaded AdMob native ad (its headline) into the container.
 */
class AdmobNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Activity activity;
    final ViewGroup container;

    AdmobNativeLoadedListener(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(unifiedNativeAd.getHeadline());
        adView.addView(headline);
        // The headline view is registered before setNativeAd, so the SDK links that view to the
        // ad.
        adView.setHeadlineView(headline);
        adView.setNativeAd(unifiedNativeAd);
        // Clearing the container first makes a reload replace the earlier ad instead of stacking a
        // second view.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
