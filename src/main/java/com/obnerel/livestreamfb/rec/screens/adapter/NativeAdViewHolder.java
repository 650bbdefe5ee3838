package com.obnerel.livestreamfb.rec.screens.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.obnerel.livestreamfb.R;

/**
 * Holds the container from item_video_native that initNativeAd fills with the native banner for
 * row 0.
 */
public class NativeAdViewHolder extends BaseViewHolder {
    LinearLayout nativeContainer;

    public NativeAdViewHolder(VideoListAdapter adapter, View v) {
        super(adapter, v);
        nativeContainer = v.findViewById(R.id.ln_native);
    }
}
