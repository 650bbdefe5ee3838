/*
 * Shows a list of AdConfigItem entries in a RecyclerView, with a no-apps message in place of the
 * title when the list is empty. The list is kept in the static moreApps field, so it is shared
 * with MoreAppHandler and outlives view rebuilds. onAppsLoaded and the handler both store a list,
 * rebuild the adapter when it has entries, switch the two texts and set loaded. onCreateView must
 * run first, because those paths use the views it finds.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.compat.Config;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.font.TextViewRoboto_Medium;
import com.obnerel.livestreamfb.rec.screens.adapter.MoreAppsAdapter;
import com.obnerel.livestreamfb.rec.util.AdConfigItem;

import java.util.ArrayList;

public class MoreAppFragment extends Fragment {
    private RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    TextViewRoboto_Medium noAppText, titleText;
    /**
     * Static, so one list is shared by every instance of this fragment and by MoreAppHandler; each
     * delivery stores the caller's list reference rather than a copy.
     */
    public static ArrayList<AdConfigItem> moreApps;
    /**
     * Set once a list is delivered; afterwards onCreateView shows the stored list instead of
     * replacing it.
     */
    boolean loaded = false;
    View rootView;

    /**
     * Builds a new adapter over the current static list on every call instead of updating an old
     * one, so moreApps must be set before this runs.
     */
    private void setupAdapter() {
        adapter = new MoreAppsAdapter(getActivity(), moreApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void refreshView(View rootView) {
        setupAdapter();
    }

    /**
     * A null list throws at size() after it has been stored; the exception is caught and printed,
     * and loaded stays false. Example: a list of 3 items rebuilds the adapter, hides the no-apps
     * text and shows the title, while an empty list skips the adapter and does the reverse.
     */
    public void onAppsLoaded(ArrayList<AdConfigItem> moreApps) {
        try {
            MoreAppFragment.moreApps = moreApps;
            if (moreApps.size() > 0) {
                refreshView(rootView);
            }

            if (moreApps.size() == 0) {
                noAppText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            } else {
                noAppText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
            loaded = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new MoreAppHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more_app, container, false);

        noAppText = (TextViewRoboto_Medium)rootView.findViewById(R.id.tv_no_app);
        titleText = (TextViewRoboto_Medium)rootView.findViewById(R.id.tv_title_more_app);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_more_app_fragment);

        try {
            // Before data arrives a freshly created list is empty, so this shows the no-apps text;
            // a view rebuilt afterwards shows the stored list.
            if (!loaded) {
                moreApps = new ArrayList<>();
            }
            if (moreApps.size() > 0) {
                refreshView(rootView);
            }

            if (moreApps.size() == 0) {
                noAppText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            } else {
                noAppText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Config.cc();

        return rootView;
    }
}
