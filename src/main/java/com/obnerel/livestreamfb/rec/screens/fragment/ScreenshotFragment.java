/*
 * Lists the files in a fixed folder under the public Pictures directory as a three-column grid,
 * with a count line and an empty-state message. onCreateView finds the views, registers a
 * ScreenshotReceiver and calls loadScreenshots, which rebuilds the list and a new adapter from
 * disk on each call. The receiver calls it again when its broadcasts arrive, and onDestroyView
 * unregisters the receiver. The stored timer value is also copied into SettingFragment's static
 * field here.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.compat.Config;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.model.PictureItem;
import com.obnerel.livestreamfb.rec.screens.adapter.PictureAdapter;

import java.io.File;
import java.util.ArrayList;

public class ScreenshotFragment extends Fragment {
    private View rootView;
    private RecyclerView grid;
    private PictureAdapter adapter;
    private TextView emptyText;
    private TextView countText;
    /**
     * Package-visible so ScreenshotReceiver can change it; each loadScreenshots call replaces it
     * with a new list.
     */
    ArrayList<PictureItem> screenshots;
    private String tag = ScreenshotFragment.class.getName();
    private ScreenshotReceiver receiver;

    /**
     * Register receiver to listen for adapter updates
     */
    private void registerReceiver(){
        // A new receiver is made for each view, and onDestroyView unregisters it, so registration
        // follows the life of each view.
        receiver = new ScreenshotReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Update_Adapter");
        filter.addAction("Update_Adapter_When_Backa");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Must run after onCreateView has found grid, emptyText and countText, since it writes to all
     * three.
     */
    final void loadScreenshots() {
        screenshots = new ArrayList<>();
        //load files from output directory
        scanFiles();

        // A new GridLayoutManager and a new adapter replace the old ones on every call.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new PictureAdapter(screenshots, getActivity());
        grid.setAdapter(adapter);
        adapter.setPictures(screenshots);

        if (screenshots.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No item screenshots");
        } else {
            emptyText.setVisibility(View.GONE);
        }
        // Example: three files give the all_video string, then 3, then the picture string,
        // separated by spaces.
        countText.setText(getResources().getString(R.string.all_video) + " " + screenshots.size()+" "+ getResources().getString(R.string.picture));

        adapter.notifyDataSetChanged();
    }

    /**
     * Every entry in the folder, subfolders included, is added with its path and name, with no
     * filter by file type. mkdirs creates the folder when it can and returns false without
     * throwing if it already exists. listFiles returns null when the folder is missing or
     * unreadable, which raises NullPointerException in the loop; that is caught and no items are
     * added.
     */
    private void scanFiles(){
        try {
            String root = Environment.getExternalStorageDirectory() + "/" +
                    Environment.DIRECTORY_PICTURES;
            File myDir = new File(root + "/IKScreenshots/");
            myDir.mkdirs();

            File list[] = myDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                screenshots.add(new PictureItem(list[i].getPath(), list[i].getName()));
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_ss, container, false);
        grid = (RecyclerView) rootView.findViewById(R.id.gv_ss_fragment);
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_item_ss);
        countText = (TextView) rootView.findViewById(R.id.tv_all_picture);

        //Register receiver to listen to changes
        registerReceiver();
        //load screenshots
        loadScreenshots();

        // Copies the timer preference, default 60, into SettingFragment's static timerSeconds,
        // which startRecording uses for the time limit.
        SettingFragment.timerSeconds = prefs.core.store.PreferenceStore.getInstance(getActivity()).getInt("timer", 60);

        Config.cc();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the call is wrapped and any failure is printed.
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
