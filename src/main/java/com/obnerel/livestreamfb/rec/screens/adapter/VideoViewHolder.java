/*
 * Looks up every view a video row needs once, at construction. The video list adapter's bind step
 * can then fill in text, load the thumbnail and attach the play, share, delete and rename handlers
 * without searching the layout each time.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.livestreamfb.R;

public class VideoViewHolder extends BaseViewHolder {
    ImageView thumbnail;
    TextView nameText, lengthText, timeText;
    ImageView shareButton, deleteButton, playButton;
    FrameLayout videoContainer;

    public VideoViewHolder(VideoListAdapter adapter, View v) {
        super(adapter, v);
        thumbnail = v.findViewById(R.id.img_thumbail);
        videoContainer = v.findViewById(R.id.fl_video);
        nameText = v.findViewById(R.id.txt_name);
        lengthText = v.findViewById(R.id.txt_length);
        timeText = v.findViewById(R.id.tv_time_play_video);
        playButton = v.findViewById(R.id.btn_play
        );
        shareButton = v.findViewById(R.id.btn_share);
        deleteButton = v.findViewById(R.id.btn_delete);
    }
}
