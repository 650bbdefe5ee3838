/*
 * Holds the rounded image view of one picture row so the picture adapter can load a thumbnail into
 * it and attach the tap handler.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obnerel.livestreamfb.R;

class PictureViewHolder extends RecyclerView.ViewHolder {
    final PictureAdapter adapter;
    RoundedImageView image;

    public PictureViewHolder(PictureAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        image = v.findViewById(R.id.iv_sss);
    }
}
