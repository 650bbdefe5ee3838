/*
 * AdMob banner listener that takes all its show and hide behaviour from AdListener, given only the
 * container.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

class AdmobBannerListener extends AdListener {
    AdmobBannerListener(ViewGroup viewGroup, AdView adView, Activity activity) {
        super(viewGroup);
    }
}
