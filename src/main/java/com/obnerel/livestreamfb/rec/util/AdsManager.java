/*
 * Runs an app's banner, native banner and interstitial ads on AdMob and Facebook Audience Network,
 * together with Flurry analytics and remote config, all through static state shared by every
 * caller. start stores the host callback, initializes the ad SDKs, may show a loading dialog built
 * in code, and then starts Flurry. requestInterstitial later loads an interstitial for a placement
 * when that placement's persisted counters allow it. showInterstitial then either shows the ad or
 * hands control back through adCallback.onChangeScreen. The counters live as a Gson JSON list in
 * SharedPreferences, and each placement's progress is tracked in comma-delimited StringBuilder
 * sets; resetAll tears views, tasks and state down.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.compat.Config;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeBannerAd;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obnerel.livestreamfb.app.RecReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every member is static, so state lasts for the life of the process and carries over from one
 * activity to the next.
 */
public class AdsManager {

    static AdStateCallback adStateCallback;
    /**
     * start sets this the first time SDK startup throws with ads enabled, so the direct
     * Config.pra() interstitial is tried at most once until clearAllStates resets it.
     */
    static boolean fallbackUsed = false;

    static UpdateInfo updateInfo;
    static ArrayList<AdConfigItem> adConfigItems = new ArrayList<>();
    /**
     * Unit-id overrides keyed by names such as admob_banner and fb_native_banner. The banner
     * loaders prefer a non-empty entry here over the built-in ids, and resetAll empties the map.
     */
    static HashMap<String, AdPlacement> adConfigMap = new HashMap<>();
    static boolean interstitialShown = false;
    static AdCallback adCallback = null;
    static AdStatusListener adListener = null;
    /**
     * Must be true, through activateAds, for showAdOrFallback to attempt a show; resetAll and
     * deactivateAds switch it off.
     */
    private static boolean adsActive = false;
    /**
     * The value 1 sends banners and native banners to Facebook; any other value sends them to
     * AdMob.
     */
    static int placementMode = 1;

    static UpdateCheckTask updateCheckTask;
    static AdTaskHolder adTaskHolder;
    /**
     * Set by start. When it is false, the show paths skip ads and go straight to the callback.
     */
    static boolean adsEnabled = true;
    private static boolean adsReset = false;
    static String currentPlacement;
    static Activity currentActivity;
    static Dialog loadingDialog;
    private static boolean flurryStarted = false;
    private static boolean lifecycleRegistered = false;
    /**
     * At most one of each is referenced, because startLoadingTask cancels the previous task and
     * scheduleTimeout removes the previous runnable before posting a new one.
     */
    private static LoadingDialogTask loadingTask;
    private static Runnable timeoutTask;

    // Placement ids in each state, kept as concatenated strings, each id between commas (idKey)
    private static StringBuilder pendingIds = new StringBuilder();
    private static StringBuilder failedIds = new StringBuilder();
    private static StringBuilder shownIds = new StringBuilder();
    private static StringBuilder loadingIds = new StringBuilder();
    private static StringBuilder readyIds = new StringBuilder();
    private static StringBuilder clickedIds = new StringBuilder();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that initializes
     * this class.
     */
    private static Handler handler = new Handler();
    public static int spareCounter = 0;
    private static boolean flurryInitialized = false;
    public static String spareLabel = "";
    /**
     * These maps hold the latest interstitial object per placement for each network.
     * loadInterstitial replaces an older entry, so only the newest load for a placement can be
     * shown.
     */
    private static HashMap<String, InterstitialAd> admobInterstitials = new HashMap<>();
    private static HashMap<String, com.facebook.ads.InterstitialAd> fbInterstitials = new HashMap<>();
    /**
     * Held weakly so these statics do not keep an activity's layout alive; each clear method
     * checks get() for null before touching the view.
     */
    private static WeakReference<ViewGroup> bannerContainer, nativeBannerContainer, adContainer;
    private static String flurryApiKey = "YOUR_FLURRY_API_KEY";
    private static String spareTextOne = "";
    private static String spareTextTwo = "";
    private static int spareCode = 0x52;
    private static String testDeviceId = "YOUR_TEST_DEVICE_ID";
    /**
     * These fallback unit ids pass through Config.ddd before use. When an id is empty and no
     * override exists, that banner type is not requested at all.
     */
    private static String fbBannerId = "";
    private static String spareIdOne = "";
    private static String fbNativeBannerId = "";
    private static String spareIdTwo = "";
    private static String admobBannerId = "";
    private static String admobNativeId = "";
    static boolean spareFlagOne = false;
    static boolean spareFlagTwo = false;

    public static void activateAds() {
        adsActive = true;
    }

    /**
     * Builds a config from placement, network, unit id, start count and interval, then merges it
     * by placement. Calling this again for an existing placement overwrites that entry's counters
     * with the values of the new object.
     */
    public static void addAdConfig(Activity activity, String str, String str2, String str3, int i, int i2) {
        AdConfig adConfig = new AdConfig();
        adConfig.setPlacement(str);
        adConfig.setNetwork(str2);
        adConfig.setAdUnitId(str3);
        adConfig.setStartAt(i);
        adConfig.setInterval(i2);
        saveAdConfig(activity, adConfig);
    }

    public static void clearAdContainer() {
        // Does nothing once the tracked activity is null or finishing, or when the container was
        // never set or has been collected; otherwise the container is emptied and hidden.
        if (!(currentActivity == null || currentActivity.isFinishing() || adContainer == null || adContainer.get() == null)) {
            ViewGroup viewGroup = adContainer.get();
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Same guard and teardown as clearAdContainer, applied to the native banner container.
     */
    public static void clearNativeBanner() {
        if (!(currentActivity == null || currentActivity.isFinishing() || nativeBannerContainer == null || nativeBannerContainer.get() == null)) {
            ViewGroup viewGroup = nativeBannerContainer.get();
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            viewGroup.setVisibility(View.GONE);
        }
    }

    public static void deactivateAds() {
        adsActive = false;
    }

    public static void destroyBannerAds() {
        // Each banner view is destroyed before it is removed so the SDK view releases its work.
        // Both Facebook and AdMob views are checked because either may occupy the container,
        // depending on placementMode.
        if (!(currentActivity == null || currentActivity.isFinishing() || bannerContainer == null || bannerContainer.get() == null)) {
            ViewGroup viewGroup = bannerContainer.get();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof AdView) {
                    AdView adView = (AdView) viewGroup.getChildAt(i);
                    if (adView != null) {
                        adView.destroy();
                    }
                } else if (viewGroup.getChildAt(i) instanceof com.google.android.gms.ads.AdView) {
                    com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) viewGroup.getChildAt(i);
                    if (adView != null) {
                        adView.destroy();
                    }
                }
            }
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored list on every call and returns the first entry whose placement matches
     * ignoring case. If the stored JSON is malformed, loadAdConfigs yields null, the loop throws,
     * and the catch turns that into a null result as well.
     */
    public static AdConfig findAdConfig(Context context, String str) {
        try {
            for (AdConfig adConfig : loadAdConfigs(context)) {
                if (adConfig.getPlacement().equalsIgnoreCase(str)) {
                    return adConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads from the pref_a file, which is kept apart from the NAME_PREF file that holds ad
     * configs; a key that was never written reads as false.
     */
    private static boolean getFlag(Context context, String str) {
        return context.getSharedPreferences("pref_a", Context.MODE_PRIVATE).getBoolean(str, false);
    }

    public static void initialize(Activity activity) {
        currentActivity = activity;
        // Without a connection nothing starts. Otherwise the Flurry builder runs only once per
        // process because of flurryInitialized, while RecReader.init runs on every call.
        if (isNetworkAvailable(activity)) {
            String apiKey = flurryApiKey;
            try {
                if (!flurryInitialized) {
                    flurryInitialized = true;
                    new FlurryAgent.Builder().withLogEnabled(false).build(activity, apiKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            RecReader.init(activity, apiKey);
            flurryStarted = true;
        }
    }

    /**
     * Each SDK starts inside its own try, so an exception from AdMob does not stop Audience
     * Network from initializing.
     */
    private static void initMobileAds(Context context) {
        try {
            MobileAds.initialize(context, new MobileAdsInitListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudienceNetworkAds.initialize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike initialize, this skips the network check. It also registers ConfigFetchListener
     * before fetchConfig so the listener is in place when the fetch completes. Exceptions from
     * RecReader or FlurryConfig are not caught here; they propagate to start, which then takes its
     * fallback path.
     */
    private static void initSdks(Activity activity) {
        String apiKey = flurryApiKey;
        try {
            if (!flurryInitialized) {
                flurryInitialized = true;
                new FlurryAgent.Builder().withLogEnabled(false).build(activity, apiKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RecReader.init(activity, apiKey);
        FlurryConfig instance = FlurryConfig.getInstance();
        instance.registerListener(new ConfigFetchListener(instance));
        instance.fetchConfig();
    }

    public static ArrayList<AdConfig> loadAdConfigs(Context context) {
        ArrayList<AdConfig> arrayList = null;
        try {
            // A missing Ads key deserializes to null and is replaced by an empty list. Malformed
            // JSON is caught instead and leaves the result null, so callers must cope with a null
            // list.
            arrayList = new Gson().fromJson(context.getSharedPreferences("NAME_PREF", Context.MODE_PRIVATE).getString("Ads", null), new AdConfigListType().getType());
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    static void loadAdmobBanner(Activity activity, ViewGroup viewGroup) {
        // Clearing first keeps repeated calls from stacking several banners in one container.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        String str = "";

        AdPlacement adPlacement = null;
        if (adConfigMap.containsKey("admob_banner")) {
            adPlacement = adConfigMap.get("admob_banner");
        }
        // The unit id is chosen in this order: Config's test id in debug builds, then a non-empty
        // admob_banner override, then admobBannerId passed through Config.ddd.
        if (Config.DEBUG) {
            str = Config.aabanner();
        } else if (adPlacement == null || adPlacement.getAdUnitId().equals("")) {
            if (!(admobBannerId == null || admobBannerId.equalsIgnoreCase(""))) {
                str = Config.ddd(admobBannerId);
            }
        } else {
            str = adPlacement.getAdUnitId();
        }

        // When every source is empty, the container stays emptied and no request is made.
        if (str != null && !str.equalsIgnoreCase("")) {
            AdSize adSize = AdSize.BANNER;
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(str);
            viewGroup.addView(adView);
            // The view is added to the container before loading and is handed, with its container
            // and activity, to AdmobBannerListener, which receives the load outcome.
            com.obnerel.livestreamfb.rec.util.AdListener admobBannerListener = new AdmobBannerListener(viewGroup, adView, activity);
            adView.setAdListener(admobBannerListener);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    static void loadAdmobNativeBanner(Activity activity, ViewGroup viewGroup) {
        String str = "";
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        AdPlacement adPlacement = null;
        if (adConfigMap.containsKey("admob_native_banner")) {
            adPlacement = adConfigMap.get("admob_native_banner");
        }
        // Uses the same id order as the banner, keyed by admob_native_banner.
        if (Config.DEBUG) {
            str = Config.aanative();
        } else if (adPlacement == null || adPlacement.getAdUnitId().equals("")) {
            if (!(admobNativeId == null || admobNativeId.equalsIgnoreCase(""))) {
                str = Config.ddd(admobNativeId);
            }
        } else {
            str = adPlacement.getAdUnitId();
        }
        if (str != null && !str.equalsIgnoreCase("")) {
            // The AdLoader adds no view here. The container goes to AdmobNativeLoadedListener,
            // which receives the unified native ad, and to AdmobNativeListener, which receives the
            // load events.
            AdLoader admobNativeAdLoader = new AdLoader.Builder(activity, str).forUnifiedNativeAd(new AdmobNativeLoadedListener(activity, viewGroup)).withAdListener(new AdmobNativeListener(activity, viewGroup)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            admobNativeAdLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    static void loadFbBanner(Activity activity, ViewGroup viewGroup) {
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        String str = "";
        AdPlacement adPlacement = null;
        if (adConfigMap.containsKey("fb_banner")) {
            adPlacement = adConfigMap.get("fb_banner");
        }
        // The Facebook banner counterpart of the AdMob selection, using the fb_banner override.
        // Debug builds use Config.ffid(), the same test id that the native banner and the Facebook
        // debug interstitial use.
        if (Config.DEBUG) {
            str = Config.ffid();
        } else if (adPlacement == null || adPlacement.getAdUnitId().equals("")) {
            if (!(fbBannerId == null || fbBannerId.equalsIgnoreCase(""))) {
                str = Config.ddd(fbBannerId);
            }
        } else {
            str = adPlacement.getAdUnitId();
        }
        if (str != null && !str.equalsIgnoreCase("")) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, str, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            viewGroup.addView(adView);
            com.obnerel.livestreamfb.rec.util.AdListener fbBannerListener = new FbBannerListener(activity, viewGroup, adView);
            adView.setAdListener(fbBannerListener);

            adView.loadAd();
        }
    }

    static void loadFbNativeBanner(Activity activity, ViewGroup viewGroup) {
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        String str = "";
        AdPlacement adPlacement = null;
        if (adConfigMap.containsKey("fb_native_banner")) {
            adPlacement = adConfigMap.get("fb_native_banner");
        }
        if (Config.DEBUG) {
            str = Config.ffid();
        } else if (adPlacement == null || adPlacement.getAdUnitId().equals("")) {
            if (!(fbNativeBannerId == null || fbNativeBannerId.equalsIgnoreCase(""))) {
                str = Config.ddd(fbNativeBannerId);
            }
        } else {
            str = adPlacement.getAdUnitId();
        }
        // Unlike the Facebook banner, nothing is added to the container here; the container is
        // only cleared, and it is passed together with the NativeBannerAd to
        // FbNativeBannerListener.
        if (str != null && !str.equalsIgnoreCase("")) {
            NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, str);
            nativeBannerAd.setAdListener(new FbNativeBannerListener(activity, viewGroup, nativeBannerAd));
            nativeBannerAd.loadAd();
        }
    }

    static void loadInterstitial(String str, Activity activity) {
        currentPlacement = str;
        AdConfig findAdConfig = findAdConfig(activity, str);
        // Load only on the first eligible call or once enough calls have passed since the last show
        if (findAdConfig == null || (findAdConfig.getCallCount() != findAdConfig.getStartAt() && findAdConfig.getCountSinceShown() < findAdConfig.getInterval())) {
            // When the ad is not yet due, callCount climbs until startAt is passed and
            // countSinceShown climbs afterwards, and the change is saved. For example, with
            // startAt 2, interval 3 and both counters at 0, the first two calls raise callCount to
            // 1 and 2 and are refused, and the third call loads.
            if (findAdConfig != null) {
                if (findAdConfig.getCallCount() > findAdConfig.getStartAt()) {
                    findAdConfig.setCountSinceShown(findAdConfig.getCountSinceShown() + 1);
                } else {
                    findAdConfig.setCallCount(findAdConfig.getCallCount() + 1);
                }
                saveAdConfig(activity, findAdConfig);
            }
            // After start, adListener is always set, so a refusal is reported as a failure for
            // this placement.
            if (adListener != null) {
                adListener.onAdFailed(str, "Not time to show ads");
                return;
            }
            return;
        }
        // At the trigger, callCount moves just above startAt so that later calls take the
        // countSinceShown branch. countSinceShown is pushed above interval so that, if this ad is
        // never shown, the next call loads again. Once a show resets it to 1, later calls raise it
        // to 2 and then 3, and the call that finds 3 against an interval of 3 loads.
        if (findAdConfig.getCallCount() == findAdConfig.getStartAt()) {
            findAdConfig.setCallCount(findAdConfig.getStartAt() + 1);
        }
        findAdConfig.setCountSinceShown(findAdConfig.getInterval() + 1);
        saveAdConfig(activity, findAdConfig);
        // Networks are compared ignoring case. Any other network name still has its counters saved
        // but loads nothing.
        if (findAdConfig.getNetwork().equalsIgnoreCase("fb")) {
            com.facebook.ads.InterstitialAd interstitialAd2 = new com.facebook.ads.InterstitialAd(activity, findAdConfig.getAdUnitId());
            interstitialAd2.setAdListener(new FbInterstitialListener(str, findAdConfig, activity));
            interstitialAd2.loadAd();
            if (fbInterstitials.containsKey(str)) {
                fbInterstitials.remove(str);
            }
            // The new ad replaces any earlier one for this placement, so the show step finds only
            // the latest load.
            fbInterstitials.put(str, interstitialAd2);
        } else if (findAdConfig.getNetwork().equalsIgnoreCase("admob")) {
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(findAdConfig.getAdUnitId());
            interstitialAd.setAdListener(new AdmobInterstitialListener(str, findAdConfig, activity));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (admobInterstitials.containsKey(str)) {
                admobInterstitials.remove(str);
            }
            admobInterstitials.put(str, interstitialAd);
        }
    }

    /**
     * A null ConnectivityManager, or no active network, counts as offline.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void requestInterstitial(Activity activity, String str) {
        try {
            // Placements that are already pending or shown are skipped, so repeated requests do
            // not start duplicate loads. The placement is marked shown before loading, which later
            // lets showInterstitial wait for it. Any exception from loading is printed and
            // swallowed.
            if (!isPendingId(str) && !isShownId(str) && adsEnabled && isNetworkAvailable(activity)) {
                addShownId(str);
                loadInterstitial(str, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showLoadedInterstitial(String str, Activity activity) {
        currentPlacement = str;
        AdConfig findAdConfig = findAdConfig(activity, str);
        // Only the map entry whose key equals the placement, ignoring case, is considered. If no
        // entry matches, the method returns without any callback.
        if (findAdConfig != null) {
            if (findAdConfig.getNetwork().equalsIgnoreCase("admob")) {
                Iterator<Map.Entry<String, InterstitialAd>> it = admobInterstitials.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, InterstitialAd> next = it.next();
                    if (findAdConfig.getPlacement().equalsIgnoreCase(next.getKey())) {
                        InterstitialAd interstitialAd = next.getValue();
                        // A show needs a loaded ad and the placement in readyIds, which
                        // showInterstitial adds first. On failure, adListener, which is set after
                        // start, only reports the failure; without it, the state is cleared and,
                        // given a callback and activity, onChangeScreen is called with false.
                        if (interstitialAd == null || !interstitialAd.isLoaded() || !isReadyId(str)) {
                            if (adListener != null) {
                                adListener.onAdFailed(str, "Haven't load the ad");
                            } else if (!(adCallback == null || activity == null)) {
                                clearAdState(str);
                                adCallback.onChangeScreen(activity, str, false);
                            } else {
                                clearAdState(str);
                            }
                        } else {
                            interstitialAd.show();
                            // Showing resets countSinceShown to 1, so the interval count for this
                            // placement starts over.
                            findAdConfig.setCountSinceShown(1);
                            saveAdConfig(activity, findAdConfig);
                            return;
                        }
                    }
                }
            } else if (findAdConfig.getNetwork().equalsIgnoreCase("fb")) {
                Iterator<Map.Entry<String, com.facebook.ads.InterstitialAd>> it2 = fbInterstitials.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry<String, com.facebook.ads.InterstitialAd> next2 = it2.next();
                    if (findAdConfig.getPlacement().equalsIgnoreCase(next2.getKey())) {
                        com.facebook.ads.InterstitialAd interstitialAd2 = next2.getValue();
                        if (interstitialAd2 == null || !interstitialAd2.isAdLoaded() || !isReadyId(str)) {
                            if (adListener != null) {
                                adListener.onAdFailed(str, "Haven't load the ad");
                            } else if (!(adCallback == null || activity == null)) {
                                clearAdState(str);
                                adCallback.onChangeScreen(activity, str, false);
                            } else {
                                clearAdState(str);
                            }
                        } else {
                            interstitialAd2.show();
                            findAdConfig.setCountSinceShown(1);
                            saveAdConfig(activity, findAdConfig);
                            return;
                        }
                    }
                }
            }
        }
    }

    public static void resetAll() {
        // Views, the loading task and the dialog are torn down inside one try. A failure there
        // still lets the flags, adConfigMap and the state sets below be reset.
        try {
            destroyBannerAds();
            clearAdContainer();
            clearNativeBanner();

            if (loadingTask != null) {
                if (!loadingTask.isCancelled()) {
                    loadingTask.cancel(true);
                }
                loadingTask = null;
            }
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentPlacement = null;
        interstitialShown = false;
        adsActive = false;
        if (adConfigMap != null) {
            adConfigMap.clear();
        }
        clearAllStates();
    }

    /**
     * This is a read-modify-write of the whole list. Every stored entry with the same placement,
     * ignoring case, takes the new counters, start, interval and unit id but keeps its stored
     * network, and a new placement is appended. If the stored JSON is malformed, the list is null
     * and the catch skips the save.
     */
    public static void saveAdConfig(Context context, AdConfig adConfig) {
        if (adConfig != null) {
            try {
                SharedPreferences.Editor edit = context.getSharedPreferences("NAME_PREF", Context.MODE_PRIVATE).edit();
                Gson gson = new Gson();
                ArrayList<AdConfig> loadAdConfigs = loadAdConfigs(context);
                boolean found = false;
                for (AdConfig stored : loadAdConfigs) {
                    if (stored.getPlacement().equalsIgnoreCase(adConfig.getPlacement())) {
                        found = true;
                        stored.setCountSinceShown(adConfig.getCountSinceShown());
                        stored.setCallCount(adConfig.getCallCount());
                        stored.setStartAt(adConfig.getStartAt());
                        stored.setInterval(adConfig.getInterval());
                        stored.setAdUnitId(adConfig.getAdUnitId());
                    }
                }
                if (!found) {
                    loadAdConfigs.add(adConfig);
                }
                edit.putString("Ads", gson.toJson(loadAdConfigs));
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so an immediate findAdConfig sees the change.
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void saveFlag(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("pref_a", Context.MODE_PRIVATE).edit();
        edit.putBoolean(str, z);
        edit.apply();
    }

    public static void showBanner(Activity activity, ViewGroup viewGroup) {
        // When ads are off, the device is offline, or no container is given, the container, if
        // any, is hidden and nothing loads.
        if (!adsEnabled || !isNetworkAvailable(activity) || viewGroup == null) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // The container is remembered so that destroyBannerAds can find and destroy this banner
        // later.
        bannerContainer = new WeakReference(viewGroup);
        if (placementMode == 1) {
            loadFbBanner(activity, viewGroup);
        } else {
            loadAdmobBanner(activity, viewGroup);
        }
    }

    static void showAdOrFallback(Activity activity, String str) {
        // Any of these conditions leads to the fallback: a placement already in loadingIds, a
        // missing or finishing activity, or ads disabled or not activated. In that case the state
        // is cleared, the loading task starts and, given a callback and activity, onChangeScreen
        // is called with false.
        if (isLoadingId(str) || activity == null || activity.isFinishing() || !adsEnabled || !adsActive) {
            if (adCallback == null || activity == null) {
                startLoadingTask();
                clearAdState(str);
                return;
            }
            clearAdState(str);
            startLoadingTask();
            adCallback.onChangeScreen(activity, str, false);
            return;
        }
        currentPlacement = str;
        showLoadedInterstitial(str, activity);
        // InterstitialTimeoutRunnable runs 3000 ms after the show attempt. Marking the placement
        // as loading makes any repeat call take the fallback branch until its state is cleared.
        new Handler().postDelayed(new InterstitialTimeoutRunnable(str), 3000);
        addLoadingId(str);
    }

    public static void showInterstitial(Activity activity, String str) {
        currentActivity = activity;
        // The placement is marked ready before branching, because showLoadedInterstitial refuses
        // any placement missing from readyIds.
        addReadyId(str);
        if (isPendingId(str) && adsEnabled && isNetworkAvailable(activity)) {
            showAdOrFallback(activity, str);
        } else if (isFailedId(str)) {
            clearAdState(str);
            if (adCallback != null) {
                startLoadingTask();
                adCallback.onChangeScreen(activity, str, false);
            }
        } else if (!isShownId(str) || !isNetworkAvailable(activity)) {
            if (adCallback != null) {
                clearAdState(str);
                startLoadingTask();
                adCallback.onChangeScreen(activity, str, false);
            }
        } else {
            // The placement was requested but is neither pending nor failed, so the method waits:
            // a timeout of 5000 ms, or 7000 ms for Config.pra(), is scheduled and the loading
            // dialog is shown.
            scheduleTimeout(str);
            if (isNetworkAvailable(activity) && adsEnabled) {
                showLoadingDialog(activity);
            }
        }
    }

    public static void showNativeBanner(Activity activity, ViewGroup viewGroup) {
        if (!adsEnabled || !isNetworkAvailable(activity) || viewGroup == null) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
                return;
            }
            return;
        }
        nativeBannerContainer = new WeakReference(viewGroup);
        // Uses the same mode switch as showBanner: 1 selects Facebook's native banner and any
        // other value selects AdMob's.
        if (placementMode == 1) {
            loadFbNativeBanner(activity, viewGroup);
        } else {
            loadAdmobNativeBanner(activity, viewGroup);
        }
    }

    public static void start(Activity activity, boolean z, AdCallback adCallback) {
        AdsManager.adCallback = adCallback;
        currentActivity = activity;
        adsEnabled = z;
        if (adsEnabled) {
            // The flag is stored inverted: a true value of a in pref_a means ads are off, which
            // makes showLoadingDialog return early.
            saveFlag(activity, "a", false);
        } else {
            saveFlag(activity, "a", true);
        }
        Application application = activity.getApplication();
        try {
            // The lifecycle callbacks are registered at most once per process, even when start
            // runs again.
            if (!lifecycleRegistered) {
                lifecycleRegistered = true;
                application.registerActivityLifecycleCallbacks(new AdOverlayCallbacks());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initMobileAds(activity);
        // Wrapping the callback here means that, from now on, interstitial failures go to
        // AdCallbackAdapter rather than directly to onChangeScreen.
        adListener = new AdCallbackAdapter(adCallback);
        AdSettings.addTestDevice(testDeviceId);
        if (isNetworkAvailable(currentActivity)) {
            // With adsReset false, enabled ads show the loading dialog and disabled ads run
            // startLoadingTask. When adsReset is true, only the disabled case does anything here.
            if (!adsReset) {
                if (adsEnabled) {
                    if (loadingDialog != null) {
                        loadingDialog.isShowing();
                    }
                    showLoadingDialog(currentActivity);
                } else {
                    startLoadingTask();
                }
            } else if (!adsEnabled) {
                startLoadingTask();
            }
            // Both flags are cleared before SDK startup each time start runs with a connection.
            flurryStarted = false;
            adsReset = false;
            try {
                initSdks(activity);
            } catch (Exception e2) {
                e2.printStackTrace();
                // If SDK startup throws, the first such failure with ads enabled loads the
                // Config.pra() placement directly, marks it ready and schedules its 7000 ms
                // timeout. That load still needs a stored, due config for this placement. Later
                // failures, or disabled ads, go straight to onLoadMainParams.
                if (adsEnabled) {
                    if (!fallbackUsed) {
                        fallbackUsed = true;
                        scheduleTimeout(Config.pra());
                        addReadyId(Config.pra());
                        loadInterstitial(Config.pra(), currentActivity);
                        return;
                    }
                }
                startLoadingTask();
                if (adCallback != null) {
                    adCallback.onLoadMainParams();
                    return;
                }
                return;
            }
        } else {
            // When offline, the loading task runs and the host continues at once through
            // onLoadMainParams.
            startLoadingTask();
            if (adCallback != null) {
                adCallback.onLoadMainParams();
            }
        }
    }

    private static void showLoadingDialog(Activity activity) {
        // Builds the whole dialog in code on the calling thread. Any earlier dialog is cancelled
        // and dropped first, so only one is referenced at a time.
        if (activity != null && !activity.isFinishing()) {
            try {
                try {
                    // Ads switched off in start leave flag a true, so no dialog is built; an
                    // exception while reading the flag is printed and the dialog is still built.
                    if (getFlag(activity, "a")) {
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (loadingDialog != null) {
                    Dialog dialog = loadingDialog;
                    dialog.cancel();
                    dialog.dismiss();
                    loadingDialog = null;
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                loadingDialog = new Dialog(activity);
                // Feature 1 is Window.FEATURE_NO_TITLE and has to be requested before
                // setContentView.
                loadingDialog.requestWindowFeature(1);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#EFF0F1"));
                gradientDrawable.setCornerRadius(10.0f);
                gradientDrawable.setStroke(2, Color.WHITE);
                relativeLayout.setBackground(gradientDrawable);
                loadingDialog.setContentView(relativeLayout);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(loadingDialog.getWindow().getAttributes());
                // The dialog covers 95 percent of the width and 90 percent of the height; on a
                // 1080 by 1920 display that is 1026 by 1728 pixels.
                layoutParams.width = (int) (((double) displayMetrics.widthPixels) * 0.95d);
                layoutParams.height = (int) (((double) displayMetrics.heightPixels) * 0.9d);
                loadingDialog.getWindow().setAttributes(layoutParams);
                // A transparent window background lets the rounded corners of the GradientDrawable
                // show.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                loadingDialog.getWindow().setLayout((int) (((double) displayMetrics.widthPixels) * 0.95d), (int) (((double) displayMetrics.heightPixels) * 0.9d));
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(150, 150);
                // Rule 13 with -1 (TRUE) centers the 150-pixel spinner. The text below uses rule
                // 14 to center horizontally and rule 3 to sit below the spinner's generated id,
                // which is why that id is set first.
                layoutParams1.addRule(13, -1);
                ProgressBar progressBar = new ProgressBar(activity);
                progressBar.setId(View.generateViewId());
                progressBar.setLayoutParams(layoutParams1);
                // The value -65536 is opaque red as an ARGB int, and it tints the spinner.
                progressBar.getIndeterminateDrawable().setColorFilter(-65536, PorterDuff.Mode.MULTIPLY);
                relativeLayout.addView(progressBar);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams2.addRule(14, -1);
                layoutParams2.addRule(3, progressBar.getId());
                TextView textView = new TextView(activity);
                textView.setTextColor(Color.parseColor("#DD2C00"));

                textView.setText("Ads Loading...");
                textView.setLayoutParams(layoutParams2);
                relativeLayout.addView(textView);
                loadingDialog.setCanceledOnTouchOutside(false);
                // Only this last step runs on the UI thread, through LoadingDialogRunnable.
                activity.runOnUiThread(new LoadingDialogRunnable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The form an id takes in the state strings, so that a name found in them is a whole id and
     * not part of a longer one.
     */
    private static String idKey(String str) {
        // For ids ab and abc, the set reads ,ab,,abc, and a search for ,ab, matches only the first
        // id, never the prefix of abc.
        return "," + str + ",";
    }

    static boolean isLoadingId(String str) {
        return loadingIds.indexOf(idKey(str)) != -1;
    }

    static boolean isPendingId(String str) {
        return pendingIds.indexOf(idKey(str)) != -1;
    }

    private static boolean isFailedId(String str) {
        try {
            return failedIds.indexOf(idKey(str)) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean isShownId(String str) {
        return shownIds.indexOf(idKey(str)) != -1;
    }

    static boolean isReadyId(String str) {
        return readyIds.indexOf(idKey(str)) != -1;
    }

    /**
     * Each adder checks before appending, so an id appears at most once and a single delete in the
     * matching remover clears it.
     */
    static void addReadyId(String str) {
        try {
            if (readyIds.indexOf(idKey(str)) == -1) {
                readyIds.append(idKey(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void addPendingId(String str) {
        try {
            if (pendingIds.indexOf(idKey(str)) == -1) {
                pendingIds.append(idKey(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void addFailedId(String str) {
        try {
            if (failedIds.indexOf(idKey(str)) == -1) {
                failedIds.append(idKey(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addLoadingId(String str) {
        try {
            if (loadingIds.indexOf(idKey(str)) == -1) {
                loadingIds.append(idKey(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addShownId(String str) {
        if (shownIds.indexOf(idKey(str)) == -1) {
            shownIds.append(idKey(str));
        }
    }

    static void removeShownId(String str) {
        try {
            int indexOf = shownIds.indexOf(idKey(str));
            if (indexOf >= 0) {
                // Deletes exactly the delimited key, from its start to its start plus the key
                // length; an absent id leaves the set unchanged.
                shownIds.delete(indexOf, idKey(str).length() + indexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order differs from addAdConfig: network comes first, then placement. Debug
     * builds use Config's Facebook test id when the network equals Config.ff() and the AdMob
     * interstitial test id otherwise; release builds use str3.
     */
    static void addDebugAdConfig(Activity activity, String str, String str2, String str3, int i, int i2) {
        AdConfig adConfig = new AdConfig();
        adConfig.setPlacement(str2);
        adConfig.setNetwork(str);
        if (Config.DEBUG) {
            str = str.equals(Config.aa()) ? Config.aainterstitial() : str.equals(Config.ff()) ? Config.ffid() : Config.aainterstitial();
        } else {
            str = str3;
        }
        adConfig.setAdUnitId(str);
        adConfig.setStartAt(i);
        adConfig.setInterval(i2);
        saveAdConfig(activity, adConfig);
    }

    static void scheduleTimeout(String str) {
        try {
            // Only one timeout is pending at a time, because an earlier one is removed before the
            // new one is posted.
            if (!(handler == null || timeoutTask == null)) {
                handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
            // Config.pra() gets 7000 ms and every other placement gets 5000 ms, after which
            // ScheduleTimeoutRunnable runs for this placement.
            long j = str.equals(Config.pra()) ? 7000 : 5000;
            Log.d("AdsUtil", "5.0");
            timeoutTask = new ScheduleTimeoutRunnable(str);
            if (handler != null) {
                handler.postDelayed(timeoutTask, j);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the placement from the pending, failed, shown, loading and ready sets; clickedIds is
     * left as it is.
     */
    static void clearAdState(String str) {
        removePendingId(str);
        removeFailedId(str);
        removeShownId(str);
        removeLoadingId(str);
        removeReadyId(str);
    }

    static void startLoadingTask() {
        // Acts only while the loading dialog is showing on a live activity; otherwise it does
        // nothing. A running task is cancelled first, so at most one exists.
        if (!(currentActivity == null || currentActivity.isFinishing() || loadingDialog == null || !loadingDialog.isShowing())) {
            if (loadingTask != null) {
                if (!loadingTask.isCancelled()) {
                    loadingTask.cancel(true);
                }
                loadingTask = null;
            }
            loadingTask = new LoadingDialogTask();

            // Running on the thread pool keeps this task from queuing behind other AsyncTasks on
            // the default serial executor.
            loadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    private static void removePendingId(String str) {
        try {
            int indexOf = pendingIds.indexOf(idKey(str));
            if (indexOf >= 0) {
                pendingIds.delete(indexOf, idKey(str).length() + indexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void removeFailedId(String str) {
        try {
            int indexOf = failedIds.indexOf(idKey(str));
            if (indexOf >= 0) {
                failedIds.delete(indexOf, idKey(str).length() + indexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void removeLoadingId(String str) {
        try {
            int indexOf = loadingIds.indexOf(idKey(str));
            if (indexOf >= 0) {
                loadingIds.delete(indexOf, idKey(str).length() + indexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void removeReadyId(String str) {
        try {
            int indexOf = readyIds.indexOf(idKey(str));
            if (indexOf >= 0) {
                readyIds.delete(indexOf, idKey(str).length() + indexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also re-arms the startup fallback by clearing fallbackUsed, and empties the pending, failed,
     * shown and ready sets.
     */
    private static void clearAllStates() {
        try {
            fallbackUsed = false;
            if (pendingIds != null) {
                pendingIds.setLength(0);
            }
            if (failedIds != null) {
                failedIds.setLength(0);
            }
            if (shownIds != null) {
                shownIds.setLength(0);
            }
            if (readyIds != null) {
                readyIds.setLength(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
