/*
 * Keeps PictureActivity's title in step with its ViewPager. While pages scroll, the title is set
 * from the picture at the current position and a swipe event is logged. Scroll-state and selection
 * changes are ignored.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import androidx.viewpager.widget.ViewPager;

import com.obnerel.livestreamfb.rec.util.TrackerHelper;

class PictureActivityPageListener implements ViewPager.OnPageChangeListener {

   final PictureActivity pictureActivity;


   PictureActivityPageListener(PictureActivity pictureActivity) {
      this.pictureActivity = pictureActivity;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }


   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      TrackerHelper.getInstance(pictureActivity).logEvent(pictureActivity,"Main Screen","Picture Activity Screen","Swipe item picture");
      // The position is the leftmost visible page, so pictureList needs an entry for every pager
      // page.
      pictureActivity.titleTextView.setText(pictureActivity.pictureList.get(position).getTitle());
   }

   @Override
   public void onPageSelected(int position) {
   }
}
