/*
 * Common holder for video list rows that keeps the owning video list adapter and the row's root
 * view for its subclasses.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    final VideoListAdapter adapter;
    View itemView;

    public BaseViewHolder(VideoListAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        itemView = v;
    }
}
