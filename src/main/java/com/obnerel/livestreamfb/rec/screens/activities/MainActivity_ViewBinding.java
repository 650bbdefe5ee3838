/*
 * Wires the four views that MainActivity marks with @BindView to its fields by resource id, and
 * unbind nulls them again. Utils.findRequiredViewAsType fails if a view is absent or of the wrong
 * type, naming the field in its message.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obnerel.livestreamfb.R;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_main_activity, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_activity, "field 'viewPager'", ViewPager.class);
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.iv_status_bar_add, "field 'tvStatusBar'", ImageView.class);
    target.lnBanner = Utils.findRequiredViewAsType(source, R.id.ln_banner, "field 'lnBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind is rejected because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvStatusBar = null;
    target.lnBanner = null;
  }
}
