/*
 * Lists saved pictures as rounded thumbnails and opens a picture screen when one is tapped.
 * Binding loads each non-empty path with Glide. The click handler logs an analytics event, stores
 * the path in preferences under "PATH" and starts the picture activity with the path, position,
 * name and a tag naming this adapter as the caller. setPictures swaps the backing list without
 * notifying the view itself.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.model.PictureItem;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.CaptureState;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;
import com.obnerel.livestreamfb.rec.screens.activities.PictureActivity;

import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter {

    private ArrayList<PictureItem> pictures;
    private View view;
    private Context context;

    public PictureAdapter(ArrayList<PictureItem> pictures, Context context) {
        this.pictures = pictures;
        this.context = context;
    }

    /**
     * The path is written to preferences before the activity starts, so it is stored there as well
     * as travelling as an intent extra.
     */
    private void onPictureClick(int position, View view) {
        TrackerHelper.getInstance(context).logEvent(context, "Main Screen", "Picture Screen", "Click item picture", "Show Picture Activity Screen");
        String path = pictures.get(position).getPath();
        String nameImage = pictures.get(position).getName();
        AppPreferences.putString("PATH", path, context);
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(CaptureState.mediaType, path);
        intent.putExtra("Position", position);
        intent.putExtra("Name_Image", nameImage);
        intent.putExtra(CaptureState.completeAction, "ScreenShotsAdapter");
        context.startActivity(intent);

    }

    /**
     * Replaces only the backing list. The caller must notify the adapter for the change to show on
     * screen.
     */
    public void setPictures(ArrayList<PictureItem> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;

        // An empty path skips loading and leaves the image view as it was, which for a recycled
        // row can be an earlier picture.
        if (!pictures.get(position).getPath().equals("")) {
            try {
                Glide.with(context)
                        .load(pictures.get(position).getPath())
                        .asBitmap()
                        .placeholder(R.drawable.ic_launcher_background)
                        .into((pictureViewHolder).image);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        // The listener captures the bind-time position, which is then sent as the "Position"
        // extra.
        pictureViewHolder.image.setOnClickListener(view -> onPictureClick(position, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_ss, parent, false);
        return new PictureViewHolder(this, view);
    }
}
