package com.obnerel.livestreamfb.rec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.screens.activities.PictureActivity;

public class BackAdsView extends LinearLayout {

    /**
     * The activity passed to inflate, held only as long as this view.
     */
    private PictureActivity activity;
    private ViewGroup parent;

    public BackAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public static BackAdsView inflate(Context context, ViewGroup parent, PictureActivity mActivity) {
        // attachToRoot is false, so the parent only supplies layout params; the view is attached
        // later by addToParent.
        BackAdsView myView = (BackAdsView) LayoutInflater.from(context).inflate(R.layout.layout_back_ads, parent, false);
        myView.activity = mActivity;
        // Passing the ViewGroup as the tag also records it as the parent that addToParent uses.
        myView.setTag(parent);
        return myView;
    }


    /**
     * Requires an earlier setTag with a ViewGroup, as inflate does; otherwise parent is null.
     */
    public void addToParent() {
        parent.addView(this);
    }

    @Override
    public void setTag(Object tag) {
        if (tag instanceof ViewGroup) {
            parent = (ViewGroup) tag;
        }
        super.setTag(tag);
    }
}
