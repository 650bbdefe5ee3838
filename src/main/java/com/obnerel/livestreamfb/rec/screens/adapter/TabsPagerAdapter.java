/*
 * Backs a tabbed screen with fragments registered in order through addFragment, and builds the tab
 * visuals from a fixed table of four icons. The icon table is indexed by tab position, so tab
 * views and titles work only for positions 0 to 3. The fragment and title lists must be filled in
 * the same order.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obnerel.livestreamfb.R;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private Context context;
    private int[] tabIcons = {
            R.drawable.icon_tab_video,
            R.drawable.icon_tab_picture,
            R.drawable.icon_tab_settings,
            R.drawable.icon_tab_more_app,
    };

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Fragments and titles are added in pairs so that one index reaches both lists.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);

    }

    /**
     * Inflated with no parent view; the tab shows only the icon for the position and no title
     * text.
     */
    public View createTabView(final int position) {
        View tabContainer = LayoutInflater.from(context).inflate(R.layout.item_tab_layout, null);
        ImageView tabIcon = tabContainer.findViewById(R.id.tab_item_view);
        tabIcon.setImageResource(tabIcons[position]);
        return tabContainer;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        Drawable image = context.getResources().getDrawable(tabIcons[position]);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        // The leading space gives the image span a character to cover, which puts the icon before
        // the title. For the title "Video" the text becomes " Video", and the space is drawn as
        // the icon.
        SpannableString sb = new SpannableString(" " + titles.get(position));
        ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;

    }
}
