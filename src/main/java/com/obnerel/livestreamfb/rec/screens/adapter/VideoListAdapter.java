/*
 * Drives the video list. Row 0 is a native ad slot, and each later row shows the video at list
 * index position minus one, so every video lookup subtracts one. Binding fills in the name, size,
 * duration and thumbnail and wires the play, share, delete and rename actions. Play taps store
 * their position in pendingPosition. When a network is available an interstitial is requested and
 * playback is left to the perform() callback; offline, the video plays at once. The constructor
 * registers the adapter with the main activity as its callback and listener.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.model.VideoItem;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.OnActionListener;
import com.obnerel.livestreamfb.rec.screens.activities.ScreenMarker;
import com.obnerel.livestreamfb.rec.screens.dialogs.DeleteVideoDialog;
import com.obnerel.livestreamfb.rec.screens.dialogs.LoadingDialog;
import com.obnerel.livestreamfb.rec.screens.dialogs.RenameDialog;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter implements ScreenMarker, OnActionListener {

    private static final String TAG = "com.obnerel.livestreamfb.rec.screens.a.a";
    ArrayList<VideoItem> videos;
    Context context;
    /**
     * Set after the first bind of the ad row, so the banner is requested only once per adapter
     * even when that row is bound again.
     */
    private boolean nativeAdLoaded = false;
    private RenameCallback renameCallback;
    private LoadingDialog dialog;
    /**
     * Adapter position of the last play tap, read later by perform(). It keeps the plus-one offset
     * of the ad row.
     */
    private int pendingPosition;

    public VideoListAdapter(ArrayList<VideoItem> videos, Context context) {
        this.videos = videos;
        this.context = context;
        // Registers with the main activity only when its instance exists; otherwise nothing is
        // registered.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().setCallback(this);
            MainActivity.getInstance().setListener(this);
        }
    }

    /**
     * Builds a Glide decoder that takes a single frame from a video file descriptor at the frame
     * value given to the video decoder. It reuses bitmaps from Glide's pool and decodes as
     * ARGB_8888.
     */
    public static FileDescriptorBitmapDecoder createImageLoader(Context context) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        VideoBitmapDecoder frameDecoder = new VideoBitmapDecoder(100000);
        return new FileDescriptorBitmapDecoder(frameDecoder, bitmapPool,
                DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * The position is converted to a list index before the dialog is created, but the rename
     * listener gets the raw position and subtracts one itself.
     */
    private void showRenameDialog(int position, VideoViewHolder holder, View view) {
        int returnPos = position - 1;
        RenameDialog dialog = new RenameDialog(context, videos.get(returnPos).getName(), returnPos, videos);
        dialog.setListener(new VideoRenameListener(this, position, holder));
        dialog.show();
    }

    /**
     * Expects an adapter position, not a list index: position 3 plays videos.get(2). The file is
     * exposed through the app's FileProvider authority with read permission granted, so an
     * external player can open it. A missing file is only logged.
     */
    private void playVideo(int position) {
        dismissDialog();
        File file = new File(videos.get(position - 1).getPath());
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = FileProvider.getUriForFile(context, "com.obnerel.livestreamfb.provider", file);
            intent.setDataAndType(data, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            Log.e(TAG, "onClick: file not exist");
        }
    }

    /**
     * Takes a list index, unlike the click handlers, because the delete dialog passes back the
     * index it was given. setRenameCallback must have been called first, or renameCallback is null
     * here.
     */
    private void onVideoEdited(int position) {
        renameCallback.onRename(videos.get(position).getPath(), position);
    }

    /**
     * Sends the FileProvider URI through a chooser as both the intent data and the stream extra.
     */
    private void shareVideo(int position, View view) {
        File file = new File(videos.get(position - 1).getPath());
        Uri data = FileProvider.getUriForFile(context, "com.obnerel.livestreamfb.provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setDataAndType(data, "video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, data);
        context.startActivity(Intent.createChooser(shareIntent, "Share video using"));
    }

    /**
     * The dialog gets the list index, and its result is forwarded to onVideoEdited, which reports
     * it through the rename callback.
     */
    private void showDeleteDialog(int position, View view) {
        int returnPos = position - 1;
        DeleteVideoDialog dialog = new DeleteVideoDialog(context, videos.get(returnPos).getPath(), returnPos);
        dialog.setListener(position1 -> VideoListAdapter.this.onVideoEdited(position1));
        dialog.show();
    }

    /**
     * With a network, the interstitial is shown and playback waits for perform(); without one, the
     * video plays at once. The cast requires the context to be the main activity.
     */
    private void onPlayClick(int position, View view) {
        TrackerHelper.getInstance(context).logEvent(context, "Main Screen", "Video Screen", "Click Play video");
        pendingPosition = position;
        if (isNetworkAvailable()) {
            AdsManager.showInterstitial((MainActivity) context, "watch_video");
        } else {
            playVideo(position);
        }
    }

    private void initNativeAd(NativeAdViewHolder holder) {
        Log.e(TAG, "initNativeBannerAds: ");
        AdsManager.showNativeBanner((Activity) context, holder.nativeContainer);
    }

    /**
     * View type 1 inflates the ad row and type 2 a video row. Any other type returns null.
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_native, parent, false);
                return new NativeAdViewHolder(this, view);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_list_video, parent, false);
                return new VideoViewHolder(this, view);
        }
        return null;
    }

    /**
     * Same flow as onPlayClick, reached by tapping the thumbnail area instead of the play button.
     */
    private void onThumbnailClick(int position, View view) {
        TrackerHelper.getInstance(context).logEvent(context, "Main Screen", "Video Screen", "Click Play video");
        pendingPosition = position;
        if (isNetworkAvailable()) {
            AdsManager.showInterstitial((MainActivity) context, "watch_video");
        } else {
            playVideo(position);
        }
    }

    /**
     * Picks the largest unit the size fits below, in steps of 1024, and prints two decimals except
     * at exact powers of 1024. For example, 1536 bytes gives 1536 / 1024 = 1.5, printed as "1.50
     * KB", while 1024 gives "1 KB" and 500 gives "500 Byte". Sizes of 1024^3 bytes or more stay in
     * GB.
     */
    public String formatFileSize(long size) {
        String sizeStr;
        double temp;
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            sizeStr = size + " Byte";
        } else if (size < 1024 * 1024) {
            if (size == 1024) {
                sizeStr = "1 KB";
            } else {
                temp = size;
                sizeStr = format.format((float) (temp / 1024)) + " KB";
            }
        } else if (size < 1024 * 1024 * 1024) {
            if (size == 1024 * 1024) {
                sizeStr = "1 MB";
            } else {
                temp = size;
                sizeStr = format.format((float) (temp / 1024 / 1024)) + " MB";
            }

        } else {
            if (size == 1024 * 1024 * 1024) {
                sizeStr = "1 GB";
            } else {
                temp = size;
                sizeStr = format.format((float) (temp / 1024 / 1024 / 1024)) + " GB";
            }

        }
        return sizeStr;
    }

    /**
     * Plays the video stored by the last play tap. An index outside the list is caught and logged,
     * including the default pendingPosition of 0, which maps to index -1.
     */
    @Override
    public void perform() {
        try {
            playVideo(pendingPosition);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setRenameCallback(RenameCallback renameCallback) {
        this.renameCallback = renameCallback;
    }

    /**
     * Dispatches on view type. The ad row only requests the banner on its first bind, and video
     * rows read list item position - 1.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                if (!nativeAdLoaded) {
                    initNativeAd((NativeAdViewHolder) holder);
                    nativeAdLoaded = true;
                }
                break;
            case 2:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.nameText.setText(videos.get(position - 1).getName());
                videoViewHolder.lengthText.setText(context.getResources().getString(R.string.size_video) + " " + formatFileSize(videos.get(position - 1).getSize()));
                try {
                    // The retriever is released in finally even if reading fails. A missing
                    // duration makes parseLong throw; that exception is caught, so the time text
                    // keeps its earlier value.
                    File videoFile = new File(videos.get(position - 1).getPath());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    String time;
                    try {
                        retriever.setDataSource(context, Uri.fromFile(videoFile));
                        time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } finally {
                        retriever.release();
                    }
                    // Splits the milliseconds into seconds within the minute, total minutes, and
                    // hours modulo 24. For 754000 ms this gives 754 s, which is 12 minutes and 34
                    // seconds, shown as "12:34".
                    long duration = Long.parseLong(time);
                    int duration_sec = (int) ((duration / 1000) % 60);
                    int duration_min = (int) ((duration / 1000) / 60);
                    int duration_hours = (int) ((duration / (1000 * 60 * 60)) % 24);
                    // Below ten minutes the minutes are zero-padded to two digits, so 65000 ms
                    // shows "01:05". From 60 minutes on the hours format is used: 3723000 ms gives
                    // 62 minutes and shows "1:02:03".
                    if (duration_min < 10) {
                        if (duration_sec < 10) {
                            videoViewHolder.timeText.setText("0" + duration_min + ":" + "0" + duration_sec);
                        } else {
                            videoViewHolder.timeText.setText("0" + duration_min + ":" + duration_sec);
                        }
                    } else if (duration_min > 59) {
                        String duration_hhmmss = String.format(Locale.US, "%d:%02d:%02d", duration_hours, duration_min % 60, duration_sec);
                        videoViewHolder.timeText.setText(duration_hhmmss);
                    } else {
                        String duration_min_sec = duration_min + ":" + (duration_sec < 10 ? "0" : "") + duration_sec;
                        videoViewHolder.timeText.setText(duration_min_sec);
                    }

                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                }
                // Every listener captures the adapter position at bind time, and each handler
                // subtracts one where it indexes the list.
                videoViewHolder.videoContainer.setOnClickListener(view -> onThumbnailClick(position, view));
                videoViewHolder.nameText.setOnClickListener(view -> showRenameDialog(position, videoViewHolder, view));
                videoViewHolder.deleteButton.setOnClickListener(view -> showDeleteDialog(position, view));
                videoViewHolder.shareButton.setOnClickListener(view -> shareVideo(position, view));
                videoViewHolder.playButton.setOnClickListener(view -> onPlayClick(position, view));
                // The thumbnail is Glide's bitmap decode of the video path, with a gray
                // placeholder shown while it loads.
                Glide.with(context).load(videos.get(position - 1).getPath())
                        .asBitmap()
                        .placeholder(R.color.gray)
                        .into(videoViewHolder.thumbnail);

                break;
        }
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }

    /**
     * Counts a network as available only if one is active and connected. The result decides
     * between showing an interstitial and playing the video at once.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }


    /**
     * Dismisses the loading dialog only if one is held. playVideo calls this before it does
     * anything else.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * One extra row for the ad slot at position 0, so an empty video list still yields one row.
     */
    @Override
    public int getItemCount() {
        return videos.size() + 1;
    }

    // Row 0 holds the native ad; video rows start at position 1.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
