/*
 * Facebook banner listener that takes showing and hiding of the container from AdListener's
 * Facebook callbacks.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

class FbBannerListener extends AdListener {
    FbBannerListener(Activity activity, ViewGroup viewGroup, AdView adView) {
        super(viewGroup);
    }
}
