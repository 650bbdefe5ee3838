/*
 * Hosts a tabbed screen of four fragment pages with a banner ad, and keeps a static handle and a
 * visibility flag that other code can poll. onCreate starts ads, and then initialize binds the
 * views, builds the pager, reads the launching intent and registers a presenter once. onStart
 * later uses the intent's tab extra to pick the page. Ad activity follows onResume and onPause,
 * and a result with request code 1221 either re-runs initialize or closes the screen.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.compat.Config;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.adapter.TabsPagerAdapter;
import com.obnerel.livestreamfb.rec.screens.fragment.MoreAppFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.ScreenshotFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.SettingFragment;
import com.obnerel.livestreamfb.rec.screens.fragment.VideoListFragment;
import com.obnerel.livestreamfb.rec.screens.presenter.HomeClickListener;
import com.obnerel.livestreamfb.rec.screens.presenter.MainPresenter;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.ScreenUtils;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;

public class MainActivity extends AppCompatActivity implements HomeClickListener {

   static final String className = MainActivity.class.getName();
  /**
   * Assigned in initialize and cleared in onDestroy, so getInstance returns null before a screen
   * is created and after it is destroyed.
   */
  public static MainActivity instance;
  /**
   * Set true in initialize, onStart and onResume, and cleared in onPause and onDestroy.
   */
  public static boolean visible = false;
  private String initialTab = "";
  private String pendingAction = "";
  OnActionListener callback;
  private ScreenMarker listener;
  private MainPresenter presenter;
  TabsPagerAdapter pagerAdapter;
  @BindView(R.id.tl_main_activity)
  TabLayout tabLayout;
  @BindView(R.id.vp_main_activity)
  ViewPager viewPager;
  @BindView(R.id.iv_status_bar_add)
  ImageView tvStatusBar;
  @BindView(R.id.ln_banner)
  LinearLayout lnBanner;

  public static MainActivity getInstance() {
    return instance;
  }

  private void setupViewPager(ViewPager viewPager) {
    // The order of these pages fixes the indexes used elsewhere: 0 VideoListFragment, 1
    // ScreenshotFragment, 2 SettingFragment, 3 MoreAppFragment.
    pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
    pagerAdapter.addFragment(new VideoListFragment(), "Tab 1");
    pagerAdapter.addFragment(new ScreenshotFragment(), "Tab 2");
    pagerAdapter.addFragment(new SettingFragment(), "Tab 3");
    pagerAdapter.addFragment(new MoreAppFragment(), "Tab 4");
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // A limit of 3 keeps the three pages beside the current one alive, so none of the four is torn
    // down while swiping.
    viewPager.setOffscreenPageLimit(3);
    // setupViews assigns pendingAction only after this call. On the first pass it is still "", so
    // this branch matters only on a later initialize. An intent without an action leaves it null.
    if ("Show_Settings".equals(pendingAction)) {
      viewPager.setCurrentItem(2);
    }

    // setupWithViewPager creates the tabs from the adapter, so the custom tab views can only be
    // attached after it.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
    }
  }

  public static boolean getVisible() {
    return visible;
  }

  private void initialize() {
    instance = this;
    visible = true;
    // Binding must come before setupViews and the banner, because both use the bound viewPager,
    // tabLayout and lnBanner fields.
    ButterKnife.bind(this);
    setupViews();
    AdsManager.showBanner(this, lnBanner);
    updateStatusBar();
  }

  private void setupViews() {
    if (viewPager != null) {
      setupViewPager(viewPager);
    }
    initialTab = getIntent().getStringExtra("TAB_VIDEO_FRAGMENT");
    pendingAction = getIntent().getAction();
    // On a repeated initialize the pager and adapter are rebuilt but the presenter is kept. It is
    // therefore registered once, matching the single unregister in onDestroy.
    if (presenter == null) {
      presenter = new MainPresenter(this);
      presenter.setListener(this);
      presenter.register();
    }
  }

  private void loadAds() {
    MainActivityCallbacks callbacks = new MainActivityCallbacks(this);
    AdsManager.start(this, true, callbacks);
  }

  final void openWatchVideo() {
    AdsManager.requestInterstitial(MainActivity.this, "watch_video");
  }

  public void setListener(ScreenMarker listener) {
    this.listener = listener;
  }

  public void setCallback(OnActionListener callback) {
    this.callback = callback;
  }

  public void updateStatusBar() {
    int h = ScreenUtils.getStatusBarHeight(this);
    // The image view takes the status bar's height, so that content drawn under the translucent
    // status bar set in onCreate starts below it. The cast assumes the view's parent is a
    // LinearLayout.
    if (h > 0) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvStatusBar
          .getLayoutParams();
      layoutParams.height = h;
      tvStatusBar.setLayoutParams(layoutParams);
    }
    tvStatusBar.setImageResource(R.color.mautrang);
  }

  public void restart() {
    Intent intent = new Intent(this, MainActivity.class);
    // A new MainActivity is started without finishing this one. The page switch below applies to
    // this instance.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    viewPager.setCurrentItem(0);
  }

  @Override
  public void onHomeClick() {
    TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Main Screen", "Click Home");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1000: {
        TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Main Screen",
            "Click Back Full Video");
        viewPager.setCurrentItem(0);
        break;
      }
      // A successful result re-runs initialize on this instance; any other result closes the
      // screen.
      case 1221: {
        if (resultCode == RESULT_OK) {
          initialize();
        } else {
          finish();
        }
        break;
      }
      default: {
        super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onBackPressed() {
    TrackerHelper.getInstance(this).logEvent(this, "Main Screen", "Main Screen", "Click Back Bottom");
    // Back is consumed here: it logs and finishes without calling the superclass.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    setContentView(R.layout.activity_main);
    // Ads are started before initialize, which then places the banner in lnBanner.
    loadAds();
    initialize();
    Config.cc();
  }

  @Override
  protected void onDestroy() {
    // Ads are reset before the superclass teardown. The static handle and flag are then cleared,
    // so callers stop seeing this instance.
    AdsManager.resetAll();
    super.onDestroy();
    instance = null;
    visible = false;
    if (presenter != null) {
      presenter.unregister();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    AdsManager.deactivateAds();
    visible = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    AdsManager.activateAds();
    visible = true;
  }

  @Override
  protected void onStart() {
    super.onStart();
    visible = true;
    // initialTab stays set for the activity's whole life, so each return to the foreground
    // re-selects the page it names; for example, "Tab_picture" goes to page 1. A missing extra
    // leaves it null and the page unchanged.
    if (initialTab != null) {
      if (initialTab.equals("Tab_video")) {
        viewPager.setCurrentItem(0);
      } else if (initialTab.equals("Tab_settings")) {
        viewPager.setCurrentItem(2);
        CustomFloatingViewService.getInstance();
      } else if (initialTab.equals("Tab_picture")) {
        viewPager.setCurrentItem(1);
      }
    }
  }
}
