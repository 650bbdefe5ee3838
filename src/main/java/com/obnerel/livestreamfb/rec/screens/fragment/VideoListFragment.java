/*
 * Lists the .mp4 recordings in the recording directory, together with their count, free internal
 * space and total external space. It also drives a start button whose icon shows whether recording
 * is running. onCreateView binds the views, which also loads the list, and then registers a
 * receiver that onDestroyView unregisters. loadVideos rebuilds the list from disk and refreshList
 * redraws it; onRename reuses refreshList after dropping an entry. With four or more videos,
 * vertical drags on the list hide or show the start button.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.compat.Config;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.anim.AnimationHelper;
import com.obnerel.livestreamfb.rec.model.VideoItem;
import com.obnerel.livestreamfb.rec.screens.activities.StartVideoActivity;
import com.obnerel.livestreamfb.rec.screens.adapter.RenameCallback;
import com.obnerel.livestreamfb.rec.screens.adapter.VideoListAdapter;
import com.obnerel.livestreamfb.rec.util.AdsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class VideoListFragment extends Fragment implements RenameCallback, View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "com.obnerel.livestreamfb.rec.screens.fragment.j";
    /**
     * Replaced with a new list on every loadVideos call and shared with the adapter by
     * refreshList.
     */
    private ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Holds only the size of the last .mp4 file scanned.
     */
    private long fileSize;
    /**
     * Holds only the modification time of the last .mp4 file scanned.
     */
    private long lastModified;
    private VideoListAdapter adapter;
    private BroadcastReceiver receiver;
    private Context context;
    private RecyclerView recyclerView;
    private TextView allVideoText, emptyText, emptySizeText, totalSizeText;
    /**
     * Position of the last ACTION_DOWN; onTouch compares only touchY.
     */
    private float touchX = 0.0F;
    private float touchY = 0.0F;
    /**
     * Tracks the intended button state. onTouch flips it even when a lock stops the animation.
     */
    private boolean buttonHidden = false;
    boolean slideInLocked = false;
    boolean slideOutLocked = false;
    Button startButton;

    /**
     * Divides by 1024 up to three times, truncating each time, picks KB, MB or GB, then adds
     * commas and appends the suffix with no space. For example, 1,048,000 bytes becomes 1023 KB,
     * which is below 1024, so the result is "1,023KB". 5,368,709,120 bytes becomes "5GB". Values
     * under 1024 keep no suffix.
     */
    private static String formatSize(long size) {
        StringBuilder result;
        String suffix = null;
        long kilo = 1024;
        if(size >= kilo) {
            suffix = "KB";
            size /= kilo;
            if(size >= kilo) {
                suffix = "MB";
                size /= kilo;
                if(size >= kilo) {
                    suffix = "GB";
                    size /= kilo;
                }
            }
        }

        result = new StringBuilder(Long.toString(size));
        // insert thousands separators from the right
        for(size = result.length() - 3; size > 0; size -= 3) {
            // Working from the right keeps the remaining insert positions valid, because each
            // inserted comma lies to their right.
            result.insert(((int)size), ',');
        }

        if(suffix != null) {
            result.append(suffix);
        }

        return result.toString();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * All views must be bound before loadVideos runs, since it writes to the list and the text
     * views through refreshList and updateStorageInfo.
     */
    private void bindViews(View view) {
        this.emptyText = (TextView) view.findViewById(R.id.tv_no_item);
        this.allVideoText = (TextView) view.findViewById(R.id.tv_all_video);
        this.emptySizeText = (TextView) view.findViewById(R.id.tv_size_empty);
        this.totalSizeText = (TextView) view.findViewById(R.id.tv_total_size);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_video);
        this.startButton = (Button) view.findViewById(R.id.btn_start_recorder_fragment_video);
        this.totalSizeLayout = (LinearLayout) view.findViewById(R.id.ln_total_size);
        this.loadVideos();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Keeps any file whose name contains ".mp4" anywhere, so "a.mp4.tmp" also matches. The storage
     * info is refreshed even if loading throws.
     */
    private void loadVideos() {

                    try {
                        File dir = StartVideoActivity.getVideoDirectory();
                        if(!dir.exists()) {
                            dir.mkdirs();
                        }

                        // listFiles returns null on an I/O error, which the loop condition guards
                        // against.
                        File[] files = dir.listFiles();
                        this.videoItems = new ArrayList();

                        try {
                            for(int i = 0; files != null && i < files.length; ++i) {
                                if(files[i].getName().contains(".mp4")) {
                                    this.fileSize = files[i].length();
                                    this.lastModified = files[i].lastModified();
                                    Date date = new Date(this.lastModified);
                                    this.videoItems.add(new VideoItem(files[i].getName(),
                                            files[i].getPath(), this.fileSize, date, 2));
                                }
                            }
                        }
                        catch(VerifyError error) {
                            error.printStackTrace();
                        }

                        this.refreshList();
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }


    this.updateStorageInfo();
        // Drag-to-hide is attached only when there are four or more videos.
        if(this.videoItems.size() >= 4) {
        this.recyclerView.setOnTouchListener(this);
    }

}

    private void showStartButton() {
        AnimationHelper.animateShow(this.startButton, 100, new ShowButtonListener(this));
    }

    private void hideStartButton() {
        AnimationHelper.animateHide(this.startButton, 100L, new HideButtonListener(this));
    }

    /**
     * Shows free space on the data partition next to the total size of external storage. The
     * button icon follows StartVideoActivity.isRecording.
     */
    private void updateStorageInfo() {
        this.emptySizeText.setText(VideoListFragment.getInternalAvailableSize() + " " + this.getResources().getString(R.string.empty_size));
        this.totalSizeText.setText("/ " + this.getResources().getString(R.string.total_size) + " " + VideoListFragment.getExternalTotalSize());

        if(!StartVideoActivity.isRecording) {
            this.startButton.setBackgroundResource(R.drawable.ic_star_video);
        }
        else {
            this.startButton.setBackgroundResource(R.drawable.ic_stop_notify);
        }
    }

    private void setListeners() {
        this.startButton.setOnClickListener(this);
    }
    /**
     * Package-visible so that VideoListReceiver can make it visible.
     */
    LinearLayout totalSizeLayout;

    /**
     * Nothing is registered if onCreate found no context.
     */
    private void registerVideoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("VISIBLE_TUTOL");
        filter.addAction("stop_service");
        this.receiver = new VideoListReceiver(this);
        if(this.context != null) {
            // From API 33 an export flag is required. RECEIVER_NOT_EXPORTED limits delivery to the
            // app's own broadcasts.
            if(Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else {
                this.context.registerReceiver(this.receiver, filter);
            }
        }
    }

    /**
     * Free bytes are available blocks times block size. Below API 21 the result is "error".
     */
    private static String getInternalAvailableSize() {
        String result;
        if(Build.VERSION.SDK_INT >= 21) {
            StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
            result = VideoListFragment.formatSize(stats.getAvailableBlocksLong() * stats.getBlockSizeLong());
        }
        else {
            result = "error";
        }

        return result;
    }

    /**
     * Total bytes are block size times block count. The result is "error" when storage is not
     * mounted or on API below 21.
     */
    private static String getExternalTotalSize() {
        String result;
        if(Build.VERSION.SDK_INT >= 21) {
            if(VideoListFragment.isExternalStorageMounted()) {
                StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
                result = VideoListFragment.formatSize(stats.getBlockSizeLong() * stats.getBlockCountLong());
            }
            else {
                result = "error";
            }
        }
        else {
            result = "error";
        }

        return result;
    }

    /**
     * Called by toggleRecording on API below 21.
     */
    private void showDeviceCheckDialog() {
        if(this.context != null) {
            Dialog dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_check_device);
            dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.findViewById(R.id.btn_oke_dialog_permission).setOnClickListener(view -> {
                VideoListFragment.dismissDialog(dialog, view);
            });
            dialog.show();
        }
    }


    /**
     * Builds a fresh layout manager and adapter on every call, so the whole list is rebound each
     * time.
     */
    public void refreshList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new VideoListAdapter(this.videoItems, this.getActivity());
        this.adapter.setRenameCallback(this);

        if(this.videoItems.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText("No item video");
        }
        else {
            this.emptyText.setVisibility(View.GONE);
        }

        this.allVideoText.setText(this.getResources().getString(R.string.all_video) + " " + this.videoItems.size() + " " + this.getResources().getString(R.string.video));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setVideos(this.videoItems);
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Only the index is used: the entry is dropped from the list and the list is redrawn. The
     * index must be in range, or remove throws IndexOutOfBoundsException.
     */
    @Override  // com.obnerel.livestreamfb.rec.screens.adapter.RenameCallback
    public void onRename(String s, int index){
        this.videoItems.remove(index);
        this.refreshList();
    }

    /**
     * A non-null recorder means recording is active, so the STOP broadcast is sent, restricted to
     * this app's package. Otherwise StartVideoActivity is launched to begin recording.
     */
    public void toggleRecording() {
        if(Build.VERSION.SDK_INT >= 21) {
            if(StartVideoActivity.getRecorder() == null) {
                Intent intent = new Intent(this.getActivity(), StartVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
            }
            else {
                Intent stopIntent = new Intent();
                stopIntent.setAction("net.yrom.screenrecorder.action.STOP");
                stopIntent.setPackage(this.context.getPackageName());
                this.getActivity().sendBroadcast(stopIntent);
            }
            return;
        }

        this.showDeviceCheckDialog();
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        if(view.getId() == R.id.btn_start_recorder_fragment_video) {
            // A click shows an interstitial identified by "show_dialog_resolution".
            AdsManager.showInterstitial(getActivity(), "show_dialog_resolution");
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for registering and unregistering the receiver, for the dialog and for the
        // STOP broadcast.
        this.context = this.getContext();
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        this.bindViews(view);
        this.setListeners();
        this.registerVideoReceiver();
        Config.cc();
        return view;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if(this.context != null) {
                // unregisterReceiver throws IllegalArgumentException when the receiver was not
                // registered. The catch keeps teardown from failing.
                this.context.unregisterReceiver(this.receiver);
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
    }

    /**
     * A drag of more than 20 pixels shows or hides the button. For example, a press at y=300
     * followed by a move to y=325 gives +25, which shows a hidden button. A move to y=275 gives
     * -25, which hides it.
     */
    @Override  // android.view.View$OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.touchX = motionEvent.getX();
                this.touchY = motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if((motionEvent.getY() - this.touchY) > 20f) {
                    if(this.buttonHidden) {
                        if(!this.slideInLocked) {
                            this.showStartButton();
                        }

                        this.buttonHidden = false;
                    }
                }
                else if((motionEvent.getY() - this.touchY) < -20f) {
                    if(!this.buttonHidden) {
                        if(!this.slideOutLocked) {
                            this.hideStartButton();
                        }

                        this.buttonHidden = true;
                    }
                }

                break;
            }
        }

        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
        return false;
    }
}
