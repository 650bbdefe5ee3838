/*
 * Full-screen gallery for saved screenshots. loadPictures fills pictureList from the
 * Pictures/IKScreenshots folder, and a ViewPager with a circle indicator shows it; the launching
 * intent supplies the picture path, the source screen and a start position. Delete asks for
 * confirmation in a dialog, removes the file and broadcasts "Update_Adapter" with the position,
 * while back broadcasts and returns to MainActivity's picture tab. An interstitial is requested in
 * onStart, ads are switched on with resume and off with pause, and the system Back key only shows
 * that interstitial.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.compat.Config;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.model.ImageItem;
import com.obnerel.livestreamfb.rec.screens.adapter.ScreenshotPagerAdapter;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.CaptureState;
import com.obnerel.livestreamfb.rec.util.ScreenUtils;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;
import com.obnerel.livestreamfb.rec.view.BackAdsView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureActivity extends Activity {


    static final String activityName = PictureActivity.class.getName();
    private String sourceScreen = "";
    /**
     * Index from the "Position" extra, -1 when the extra is absent; it is the pager's start page
     * and is sent back in the delete broadcast.
     */
    private int position;
     /**
      * Filled once by loadPictures and handed to the pager adapter; its order is the order
      * File.listFiles returns, which is not guaranteed to be sorted.
      */
     ArrayList<ImageItem> pictureList;
    private String picturePath = "";
    private ImageView deleteImageView, shareImageView, backImageView, statusBarImageView;
    TextView titleTextView;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    LinearLayout adsContainer;
    private ScreenshotPagerAdapter pictureAdapter;

    private void onDeleteCancelClick(final Dialog deleteDialog, View v) {
        TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Picture Activity Screen", "Click Delete picture", "Click Cancel");

        deleteDialog.dismiss();
    }

    private void sharePicture(View v) {
        TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Picture Activity Screen", "Click share picture");
        File file = new File(picturePath);
        Intent shareIntent;
        shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.obnerel.livestreamfb.provider", file));
        shareIntent = Intent.createChooser(shareIntent, "Share video using");
        startActivity(shareIntent);
    }

    private void onBackClick(View v) {
        TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Picture Activity Screen", "Back Top");
        // Broadcasts before leaving so that listeners can refresh. FLAG_ACTIVITY_NEW_TASK is
        // needed because the activity is started through the application context, not through this
        // activity.
        sendBroadcast(new Intent("Update_Adapter_When_Backa"));
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells MainActivity which tab to show on arrival.
        intent.putExtra("TAB_VIDEO_FRAGMENT", "Tab_picture");
        startActivity(intent);
        finish();
    }

    private void showDeleteDialog(View v) {
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_delete_item_ss);
        // Touching outside closes the dialog without the cancel log that onDeleteCancelClick
        // writes.
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button deleteOkayDialog = deleteDialog.findViewById(R.id.btn_oke_dialog_delete);
        Button deleteCancelDialog = deleteDialog.findViewById(R.id.btn_cancel_dialog_delete);
        TextView textView = deleteDialog.findViewById(R.id.tv_delete);
        textView.setPadding(13, 0, 5, 0);

        // The dialog is dismissed before deletePicture calls finish(), so it is not left attached
        // to a finishing window.
        deleteOkayDialog.setOnClickListener((view) -> {
            deleteDialog.dismiss();
            deletePicture(view);
        });
        deleteCancelDialog.setOnClickListener((view) -> onDeleteCancelClick(deleteDialog, view));
        deleteDialog.show();
    }

    private void bindViews() {
        deleteImageView = findViewById(R.id.imgDeletePicture);
        shareImageView = findViewById(R.id.iv_share);
        backImageView = findViewById(R.id.imgBackPicture);
        statusBarImageView = findViewById(R.id.iv_status_bar_picture);
        titleTextView = findViewById(R.id.tvTitlePicture);

        viewPager = findViewById(R.id.vp_screenshot);
        circleIndicator = findViewById(R.id.ci_screenshot);
        adsContainer =findViewById(R.id.ln_back_ads);

        // Share and delete need this extra, because new File(null) throws NullPointerException.
        picturePath = getIntent().getStringExtra(CaptureState.mediaType);
        // May be null when the extra is missing, which setupViewPager checks for.
        sourceScreen = getIntent().getStringExtra(CaptureState.completeAction);
        position = getIntent().getIntExtra("Position", -1);
    }

    private void deletePicture(View v) {
        TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Picture Activity Screen", "Click Delete picture", "Click Ok");

        // A missing file is skipped. The result of delete is not checked, and the
        // clear-and-broadcast steps run either way.
        File file = new File(picturePath);
        if (file.exists()) {
            file.delete();
        }
        // Empties the saved "PATH" preference.
        AppPreferences.putString("PATH", "", this);
        Intent intent = new Intent();
        intent.setAction("Update_Adapter");
        intent.putExtra("POSITION", position);
        sendBroadcast(intent);
        finish();
    }

    private void setupViewPager() {
        pictureList = new ArrayList<>();
        // The list must be filled before the adapter is built from it.
        loadPictures();
        pictureAdapter = new ScreenshotPagerAdapter(pictureList, this);
        viewPager.setAdapter(pictureAdapter);
        circleIndicator.setViewPager(viewPager);

        // Set current position
        if (sourceScreen != null) {
            // From the capture flow the pager jumps to pictureList.size(), which ViewPager clamps
            // to the last index: with 5 files it shows index 4. From the screenshots list it opens
            // at position.
            if (sourceScreen.equals(CaptureState.completeAction)) {
                viewPager.setCurrentItem(pictureList.size());
            } else if (sourceScreen.equals("ScreenShotsAdapter")) {
                viewPager.setCurrentItem(position);
            }
        }

        viewPager.addOnPageChangeListener(new PictureActivityPageListener(this));
    }

    private void setupStatusBar() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            // The cast assumes the spacer sits in a RelativeLayout; a height of zero or less keeps
            // the layout's own value.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) statusBarImageView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarImageView.setLayoutParams(params);
        }
        statusBarImageView.setImageResource(R.color.mautrang);
    }

    private void setupClickListeners() {
        deleteImageView.setOnClickListener((view) -> showDeleteDialog(view));
        backImageView.setOnClickListener((bv) -> onBackClick(bv));
        shareImageView.setOnClickListener((view) -> sharePicture(view));
    }

    /**
     * Shows the interstitial that onStart requested under the same placement key.
     */
    private void closeBackView() {
        AdsManager.showInterstitial(this, "close_back_view_video");
    }

    /**
     * Loads the saved screenshots into the picture list.
     */
    public void loadPictures() {
        try {
            String screenShotFolder = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES;
            File root = new File(screenShotFolder + "/IKScreenshots/");
            // Creates the folder on first use so listFiles has a directory to read.
            root.mkdirs();

            // listFiles returns null when the path is not a readable directory. The loop then
            // throws NullPointerException, which is caught and leaves the list empty.
            File[] files = root.listFiles();
            for (File file : files) {
                ImageItem item = new ImageItem(file.getPath(), file.getName());
                pictureList.add(item);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void showBackAdsDelayed() {

        try {
            adsContainer.setVisibility(View.VISIBLE);
            BackAdsView.inflate(this, adsContainer, this).addToParent();
            // The timer emits every 2 seconds, starting on the io scheduler, and each tick is
            // delivered on the main thread to PictureActivityTimerSubscriber. Any exception while
            // inflating or subscribing closes the activity.
            Observable.interval(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PictureActivityTimerSubscriber(this));

        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }

    }

    /**
     * Does not call super, so Back does not finish the activity here; it only calls closeBackView.
     */
    @Override
    public void onBackPressed() {
        closeBackView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_picture);


        // bindViews reads the intent extras that setupViewPager uses, so it must run first.
        bindViews();
        setupViewPager();
        setupClickListeners();
        setupStatusBar();

        Config.cc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ads are off while the activity is paused and turned back on in onResume.
        AdsManager.deactivateAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.activateAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested each time the activity becomes visible, under the same key that closeBackView
        // shows.
        AdsManager.requestInterstitial(this, "close_back_view_video");
    }

}
