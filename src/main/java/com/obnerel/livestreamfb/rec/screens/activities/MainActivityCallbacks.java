/*
 * Receives ad and app-config events and routes them to MainActivity. It preloads interstitials,
 * acts on screen-change actions named by string, shows an update dialog, hands a loaded app list
 * to a pager page, and starts the floating service. Pager pages are looked up by fixed index: 0
 * for the video list and 3 for more apps. Each page is checked for type before use, so a handler
 * does nothing when the page at that index is of another kind. State is read from the wrapped
 * MainActivity and from its static instance.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.dialogs.UpdateDialog;
import com.obnerel.livestreamfb.rec.screens.fragment.MoreAppFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.VideoListFragment;
import com.obnerel.livestreamfb.rec.util.AdCallback;
import com.obnerel.livestreamfb.rec.util.AdConfigItem;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.UpdateInfo;

import java.util.ArrayList;

class MainActivityCallbacks implements AdCallback {

    final MainActivity mainActivity;

    MainActivityCallbacks(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onLoadMainParams() {
        Log.e(MainActivity.className, "loadMainScreenParam: ");
        // Preloads interstitials for the two keys that onChangeScreen later handles as actions.
        AdsManager.requestInterstitial(MainActivity.instance, "show_dialog_resolution");
        AdsManager.requestInterstitial(MainActivity.instance, "watch_video");
    }

    @Override
    public void onChangeScreen(Activity context, String action, boolean keepOpen) {
        Log.e(MainActivity.className, "changeScreen: ");
        // The "back_app_video" action and any unknown action do nothing.
        switch (action) {
            case "close_back_view_video":
                if (context != null && !context.isFinishing() && context instanceof PictureActivity) {
                    // With keepOpen, the PictureActivity stays open and schedules its back ads;
                    // otherwise it is finished. Nothing happens when the context is null, is
                    // finishing, or is not a PictureActivity.
                    if (keepOpen) {
                        ((PictureActivity) context).showBackAdsDelayed();
                        break;
                    }
                    context.finish();
                }
                break;
            case "watch_video":
                // The stored callback runs before the watch-video screen is opened.
                mainActivity.callback.perform();
                mainActivity.openWatchVideo();
                break;
            case "back_app_video":
                break;
            case "show_dialog_resolution":
                if (context != null && mainActivity.pagerAdapter != null && mainActivity.pagerAdapter.getItem(0) != null
                        && mainActivity.pagerAdapter.getItem(0) instanceof VideoListFragment) {
                    // Requests another interstitial for this key, then toggles recording in the
                    // page at index 0. Nothing happens when the context or adapter is null, or
                    // when that page is not a VideoListFragment.
                    AdsManager.requestInterstitial(context, "show_dialog_resolution");
                    ((VideoListFragment) mainActivity.pagerAdapter.getItem(0)).toggleRecording();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowUpdate(UpdateInfo updateInfo) {
        Log.e(MainActivity.className, "showUpdateScreen: ");
        // The dialog is shown only when the version code is above 1 and the status equals 1. A
        // forced update makes it non-dismissible, so the user cannot close it.
        if(updateInfo.getVersionCode() > 1){
            if (updateInfo.getStatus() == 1) {
                UpdateDialog dialogUpdate = new UpdateDialog(mainActivity, updateInfo.getDescription(), updateInfo.getUrl(),mainActivity);
                dialogUpdate.show();
                if (updateInfo.isForce()) {
                    dialogUpdate.setDismissible(false);
                } else {
                    dialogUpdate.setDismissible(true);
                }
            }
        }

    }

    @Override
    public void onMoreAppsLoaded(ArrayList<AdConfigItem> apps) {
        Log.e(MainActivity.className, "onMoreAppLoaded: ");
        // Delivery is skipped when the adapter is null, when page 3 is missing or of another type,
        // or when the activity is finishing.
        if (mainActivity.pagerAdapter == null || mainActivity.pagerAdapter.getItem(3) == null || !(mainActivity.pagerAdapter.getItem(3) instanceof MoreAppFragment) || mainActivity.isFinishing()){
            return;
        }
        ((MoreAppFragment) mainActivity.pagerAdapter.getItem(3)).onAppsLoaded(apps);
    }

    @Override
    public void onStartService() {
        // The service is started only while its static instance is null.
        if (CustomFloatingViewService.instance == null){
            mainActivity.startService(new Intent(mainActivity, CustomFloatingViewService.class));
        }
    }
}
