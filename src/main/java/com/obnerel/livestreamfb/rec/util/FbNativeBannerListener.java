/*
 * Keeps the NativeBannerAd and the activity it was built with so the loaded ad can be rendered.
 * Error handling is inherited from AdListener.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Renders a loaded Facebook native banner into the container; a failed load hides it.
 */
class FbNativeBannerListener extends AdListener implements NativeAdListener {
    final Activity activity;
    final NativeBannerAd nativeBannerAd;

    FbNativeBannerListener(Activity activity, ViewGroup viewGroup, NativeBannerAd nativeBannerAd) {
        super(viewGroup);
        this.activity = activity;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The rendered HEIGHT_100 template view is added before onAdLoaded makes the container
        // visible.
        container.addView(NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
        onAdLoaded();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
