/*
 * Shows a compact panel after a recording: a thumbnail of a recorded video, buttons to open, share
 * or dismiss it, and a promo for the first more-apps entry when that list has entries. initViews
 * finds the views, loads the preview from the video directory and fills the promo, and
 * setClickListeners then makes this activity the handler for the three video buttons. Each of
 * those clicks logs an event and closes the panel. Ad state follows onResume and onPause.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.adapter.VideoListAdapter;
import com.obnerel.livestreamfb.rec.screens.dialogs.DeleteVideoListener;
import com.obnerel.livestreamfb.rec.screens.fragment.MoreAppFragment;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;

import java.io.File;

public class NativeShowVideoActivity extends Activity implements DeleteVideoListener, View.OnClickListener {

    private static final String className = NativeShowVideoActivity.class.getName();
    private LinearLayout nativeLayout;
    private ImageView videoPreview;
    private ImageView shareButton;
    private ImageView exitButton;
    private FrameLayout videoLayout;
    /**
     * Filled once in initViews from the video directory listing and reused by the share action. It
     * stays null if the listing returns null.
     */
    private File[] videoFiles;
    private File shareFile;
    private File videoDir;
    private ImageView appIcon;
    private TextView appNameView;
    private TextView accountView;
    private LinearLayout moreLayout;
    private Button tryNowButton;

    private void initViews() {
        nativeLayout = findViewById(R.id.ln_native);
        videoPreview = findViewById(R.id.iv_video_native);
        shareButton = findViewById(R.id.iv_share_native);
        exitButton = findViewById(R.id.iv_exit_native);
        videoLayout = findViewById(R.id.rl_video_native);
        appIcon = findViewById(R.id.iv_img_app);
        appNameView = findViewById(R.id.tv_name_app);
        accountView = findViewById(R.id.tv_account_app);
        moreLayout = findViewById(R.id.ln_item_more_app);
        tryNowButton = findViewById(R.id.btn_try_now_app);

        // Any failure here, including a null listing, is printed and swallowed. The promo below is
        // still filled, and the preview keeps its layout image.
        try {
            videoDir = StartVideoActivity.getVideoDirectory();
            videoFiles = videoDir.listFiles();
            // With two or more files, the last entry in listing order is shown; for example, three
            // files show index 2. With one file index 0 is shown, and with none nothing is loaded.
            if (videoFiles.length > 1) {
                Glide.with(NativeShowVideoActivity.this)
                        .load(videoFiles[videoFiles.length - 1].getPath()).asBitmap().placeholder(R.color.gray)
                        .videoDecoder(VideoListAdapter.createImageLoader(this))
                        .into(videoPreview);

            } else if (videoFiles.length == 1) {
                Glide.with(NativeShowVideoActivity.this)
                        .load(videoFiles[0].getPath()).asBitmap().placeholder(R.color.gray)
                        .videoDecoder(VideoListAdapter.createImageLoader(this))
                        .into(videoPreview);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        populatePromo();
    }

    /**
     * Both the try-now button and the promo row open the link of the first more-apps entry. They
     * are wired only after populatePromo has found the list non-empty.
     */
    private void onTryNowClick(View source) {
        openUrl(MoreAppFragment.moreApps.get(0).getLink());
    }


    private void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // The link is opened as a separate, history-less document task. If no activity resolves
        // it, a plain VIEW intent for the same URL is tried, and a second miss is only printed.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void populatePromo() {
        // With no promo data, the native layout keeps its layout visibility and no promo click
        // listeners are set.
        if (MoreAppFragment.moreApps == null || MoreAppFragment.moreApps.size() <= 0) {
            return;
        }
        Glide.with(this).load(MoreAppFragment.moreApps.get(0).getIcon()).asBitmap()
                .error(R.mipmap.icon_512).into(appIcon);
        appNameView.setText(MoreAppFragment.moreApps.get(0).getName());
        accountView.setText(MoreAppFragment.moreApps.get(0).getAccount());
        moreLayout.setOnClickListener(this::onMoreClick);
        tryNowButton.setOnClickListener(this::onTryNowClick);
        nativeLayout.setVisibility(View.VISIBLE);
    }

    private void onMoreClick(View view) {
        openUrl(MoreAppFragment.moreApps.get(0).getLink());
    }

    private void setClickListeners() {
        // All three share the onClick dispatcher below, which tells them apart by view id.
        videoLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video_native:
                TrackerHelper.getInstance(this).logEvent(this, "Notification Recording Screen",
                        "Dialog Full Video", "Click See Video");
                try {
                    // A NullPointerException from this call is printed, and the panel still
                    // closes.
                    CustomFloatingViewService.getInstance().openRecordedFile(this);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_share_native:
                TrackerHelper.getInstance(this).logEvent(this, "Notification Recording Screen",
                        "Dialog Full Video", "Click Share Video");
                // Picks the same file as the preview: the last listed, or index 0 when there is at
                // most one. With no video listed, the panel only closes.
                if (videoFiles == null || videoFiles.length == 0) {
                    break;
                }
                if (videoFiles.length > 1) {
                    shareFile = new File(videoFiles[videoFiles.length - 1].getPath());
                } else {
                    shareFile = new File(videoFiles[0].getPath());
                }
                // The file is exposed through the FileProvider authority below, so the receiving
                // app gets a content URI rather than a raw path. The authority must match a
                // provider declared for this app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(NativeShowVideoActivity.this,
                        "com.obnerel.livestreamfb.provider",
                        shareFile);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setDataAndType(uri, "video/mp4");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sharingIntent, "Share video using"));
                break;
            case R.id.iv_exit_native:
                TrackerHelper.getInstance(this).logEvent(this, "Notification Recording Screen",
                        "Dialog Full Video", "Click Exit Dialog");
                break;
            // Clicks from any other view return early, so only the three handled ids reach finish.
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native);
        // The window is full width but only as tall as its content, so it shows as a panel rather
        // than a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // initViews must run first, because setClickListeners uses the views it finds.
        initViews();
        setClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ads are paused while this panel is hidden and resumed in onResume when it returns.
        AdsManager.deactivateAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.activateAds();
    }

    @Override
    public void onUpdate(int position) {
    }


}
