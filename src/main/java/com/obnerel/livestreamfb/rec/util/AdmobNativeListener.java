/*
 * Paired with AdmobNativeLoadedListener, which places the ad. This class adds nothing to
 * AdListener.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * AdLoader listener of the AdMob native banner: a failed load hides the container.
 */
class AdmobNativeListener extends AdListener {
    AdmobNativeListener(Activity activity, ViewGroup viewGroup) {
        super(viewGroup);
    }
}
