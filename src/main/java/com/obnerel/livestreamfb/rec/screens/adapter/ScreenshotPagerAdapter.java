/*
 * Feeds a view pager with one image page per item. When the pager asks for a position, it inflates
 * a page layout and loads the item's path into it with Glide. Pages are added to and removed from
 * the pager container directly. The page view itself is the key object the pager uses to match
 * views to positions.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.model.ImageItem;

import java.util.ArrayList;

public class ScreenshotPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private ArrayList<ImageItem> items;
    private Context context;
    /**
     * Holds only the most recently created page, because each instantiateItem call overwrites it.
     */
    private View currentView;
    private ImageView screenshotView;

    public ScreenshotPagerAdapter(ArrayList<ImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        currentView = LayoutInflater.from(context).inflate(R.layout.item_screenshot_viewpager, container, false);
        screenshotView = currentView.findViewById(R.id.iv_screenshot_viewpager);
        Glide.with(context)
                .load(items.get(position).getPath())
                .asBitmap()
                .into(screenshotView);
        container.addView(currentView);
        return currentView;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
