/*
 * Robolectric tests of AdsManager's interstitial gating, driven through its static adCallback and
 * adListener fields. setUp resets TestHost, takes an Activity through its lifecycle and installs a
 * callback that records every onChangeScreen into finished. tearDown clears both fields. One test
 * tracks, call by call, whether a load was refused, and the other checks request counting and how
 * showInterstitial ends a placement.
 */
package com.obnerel.livestreamfb.rec.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obnerel.livestreamfb.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** AdsManager's interstitial gate and placement states. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
  private Activity activity;
  private final List<String> finished = new ArrayList<>();

  @Before
  public void setUp() {
    TestHost.reset();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Every callback but onChangeScreen is empty. That one stores "action:keepOpen", so a test can
    // check which placements ended and with which flag.
    AdsManager.adCallback = new AdCallback() {
      @Override
      public void onLoadMainParams() {
      }

      @Override
      public void onChangeScreen(Activity a, String action, boolean keepOpen) {
        finished.add(action + ":" + keepOpen);
      }

      @Override
      public void onShowUpdate(UpdateInfo updateInfo) {
      }

      @Override
      public void onMoreAppsLoaded(ArrayList<AdConfigItem> apps) {
      }

      @Override
      public void onStartService() {
      }
    };
    AdsManager.adListener = new AdCallbackAdapter(AdsManager.adCallback);
  }

  @After
  public void tearDown() {
    // Both fields are static, so clearing them keeps one test's callbacks from reaching the next.
    AdsManager.adCallback = null;
    AdsManager.adListener = null;
  }

  @Test
  public void loadsOnTheStartAtCallThenAfterIntervalCallsSinceTheLastShow() {
    AdsManager.addAdConfig(activity, "gate", "fb", "unit", 2, 2);
    List<String> refused = new ArrayList<>();
    AdsManager.adListener = (placement, reason) -> refused.add(reason);
    StringBuilder calls = new StringBuilder();
    for (int i = 0; i < 6; i++) {
      if (i == 4) {
        // What a shown interstitial does to its rule.
        AdConfig rule = AdsManager.findAdConfig(activity, "gate");
        rule.setCountSinceShown(1);
        AdsManager.saveAdConfig(activity, rule);
      }
      int before = refused.size();
      AdsManager.loadInterstitial("gate", activity);
      // A call counts as a load ('L') when no refusal reason arrived during it, so the check
      // expects the listener to be called before loadInterstitial returns.
      calls.append(refused.size() > before ? '-' : 'L');
    }
    // With both numbers 2, calls one and two are refused and three and four load. After
    // countSinceShown is set to 1, as a show would do, the fifth call is refused and the sixth
    // loads.
    assertEquals("--LL-L", calls.toString());
    assertEquals("Not time to show ads", refused.get(0));
  }

  @Test
  public void requestedPlacementWaitsForClearingAndRefusedOneFinishesAtOnce() {
    // Never reached start: every request is refused and counted.
    AdsManager.addAdConfig(activity, "later", "fb", "unit", 9, 1);
    // a longer name holding "later" has a state of its own
    AdsManager.addAdConfig(activity, "later_on", "fb", "unit", 9, 1);
    AdsManager.requestInterstitial(activity, "later_on");
    AdsManager.requestInterstitial(activity, "later");
    // This second request for "later" comes before showInterstitial clears the placement, and the
    // count is expected to stay 1.
    AdsManager.requestInterstitial(activity, "later");
    assertEquals(1, AdsManager.findAdConfig(activity, "later").getCallCount());

    AdsManager.showInterstitial(activity, "later");
    AdsManager.showInterstitial(activity, "never_requested");
    assertEquals(List.of("later:false", "never_requested:false"), finished);

    AdsManager.requestInterstitial(activity, "later");
    // After showInterstitial the placement is cleared, so this request is counted again.
    assertEquals(2, AdsManager.findAdConfig(activity, "later").getCallCount());
    AdsManager.requestInterstitial(activity, "later_on");
    assertEquals(1, AdsManager.findAdConfig(activity, "later_on").getCallCount());
  }
}
