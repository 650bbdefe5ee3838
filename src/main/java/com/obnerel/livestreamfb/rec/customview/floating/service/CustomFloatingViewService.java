/*
 * Runs as a started foreground service that puts several overlay windows on screen: a floating
 * icon, four menu buttons, a full-screen dark backdrop and a timer label. It also posts a
 * notification with shortcut buttons. onStartCommand sets everything up once: it builds the views,
 * starts the foreground notification, wires the click listeners and registers a broadcast
 * receiver, and later starts return early. Tapping the icon toggles menuOpen, which shows the
 * backdrop and fans the four buttons out from the icon along a pattern chosen by the icon's screen
 * region, or closes them again. onPositionChanged keeps the button windows in step with the icon,
 * while stopService, onFinishFloatingView and onDestroy tear down the timer, the overlays, the
 * recorder and the notification.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.floating.manager.FloatingCallbacks;
import com.obnerel.livestreamfb.rec.floating.manager.FloatingViewConfig;
import com.obnerel.livestreamfb.rec.floating.manager.FloatingViewManager;
import com.obnerel.livestreamfb.rec.floating.listener.HideAnimatorListener;
import com.obnerel.livestreamfb.rec.floating.listener.ShowAnimatorListener;
import com.obnerel.livestreamfb.rec.camera.CameraManager;
import com.obnerel.livestreamfb.rec.camera.CameraRecorder;
import com.obnerel.livestreamfb.rec.camera.FloatingMenuCallback;
import com.obnerel.livestreamfb.rec.camera.RecorderController;
import com.obnerel.livestreamfb.rec.font.TextViewRoboto_Medium;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.ScreenShotsActivity;
import com.obnerel.livestreamfb.rec.screens.activities.StartVideoActivity;
import com.obnerel.livestreamfb.rec.screens.fragment.SettingFragment;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.CaptureState;
import com.obnerel.livestreamfb.rec.util.ScreenUtils;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;
import com.obnerel.livestreamfb.rec.view.StartTimeNumberView;

import java.io.File;
import java.util.Timer;

/**
 * One object serves as the floating manager's callbacks, the menu animators' listener target and
 * the RecorderController's menu callback, so every one of those paths comes back into this service
 * and its shared fields.
 */
public class CustomFloatingViewService extends Service implements FloatingCallbacks, ShowAnimatorListener, HideAnimatorListener, FloatingMenuCallback {


    /**
     * Fully qualified class name, used as the tag for the Log.e traces in the animate and menu
     * methods.
     */
    private static final String TAG = CustomFloatingViewService.class.getName();
    /**
     * Full-screen dark backdrop, made visible while the menu is open; tapping it runs
     * onDarkScreenClick, which closes the menu.
     */
    private LinearLayout bgView;
    /**
     * Owns the floating icon's window and its trash target. Set in initViews and nulled by
     * releaseResources, which is why each trash toggle checks it for null first.
     */
    private FloatingViewManager manager;

    /**
     * The floating icon inflated from widget_floating. It is handed to manager.addView rather than
     * added through windowManager, so the teardown loops that remove overlays here do not include
     * it.
     */
    LinearLayout floatingView;
    TextViewRoboto_Medium timeView;
    /**
     * Each of the four menu buttons is its own overlay window with its own LayoutParams, so each
     * can be animated independently of the others.
     */
    private StartTimeNumberView recorderView;
    private StartTimeNumberView screenshotView;
    private StartTimeNumberView videosView;
    private StartTimeNumberView settingsView;

    private WindowManager windowManager;
    /**
     * Static handle set in onCreate and onStartCommand and cleared first thing in onDestroy;
     * getInstance returns null whenever no service instance is alive.
     */
    public static CustomFloatingViewService instance;
    /**
     * Returned by onBind. It stays null until initViews creates it, so binding before the first
     * onStartCommand yields null.
     */
    private IBinder binder;
    /**
     * Application context taken in onCreate. Activities started through it need
     * FLAG_ACTIVITY_NEW_TASK, since it is not an Activity.
     */
    Context context;
    /**
     * The four menu params start as copies of floatingParams. floatingParams itself is later
     * replaced by the object the manager passes to onPositionChanged.
     */
    private WindowManager.LayoutParams recorderParams, screenshotParams, videosParams, settingsParams, floatingParams;
    private NotificationManager notificationManager;
    /**
     * Collapsed and expanded notification layouts, created in initViews; buildNotification
     * attaches its PendingIntents to them, so they must exist first.
     */
    private RemoteViews smallView, bigView;
    /**
     * Daemon timer created by startTimer; releaseResources and resumeFloating cancel it and set it
     * back to null.
     */
    private Timer timer;
    /**
     * Elapsed-time counters; startTimer and resetTimer both set them to 0 and clear the matching
     * stored preferences.
     */
    int minutes, seconds;
    /**
     * True while the menu is fanned out. onFloatingViewClick flips it, and hideMenuButtons and
     * onDarkScreenClick clear it.
     */
    private boolean menuOpen;
    /**
     * Built during field initialisation with this service as both arguments. onRecordingStarted
     * and onRecordingStopped drive its start and stop.
     */
    private RecorderController recorderController=new RecorderController(this,this);
    CameraRecorder recorder;
    /**
     * Non-null once the first onStartCommand has finished setup; onStartCommand tests it to avoid
     * building views and registering a second receiver.
     */
    private ServiceActionReceiver receiver;
    private Notification notification;


    /**
     * Subscribes a single ServiceActionReceiver to fourteen action strings, four of which are the
     * ones the notification buttons send from buildNotification.
     */
    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Pause_Recorder");
        intentFilter.addAction("Exit_notify");
        intentFilter.addAction("net.yrom.screenrecorder.action.STOP");
        intentFilter.addAction("SHOW_NOTIFICATION");
        intentFilter.addAction("HIDE_NOTIFICATION");
        intentFilter.addAction("GONE_FLOATING_VIEW");
        intentFilter.addAction("Update_Adapter_When_Backa");
        intentFilter.addAction("HIDE_FLOATING_VIEW");
        intentFilter.addAction("SHOW_FLOATTING_VIEW");
        intentFilter.addAction("Show_Settings");
        intentFilter.addAction("ACTION_EXIT_NOTIFICATION_DEFAULT");
        intentFilter.addAction("START_RECORDER");
        intentFilter.addAction("ACTION_START_SS");
        intentFilter.addAction("ACTION_START_SETTINGS");
        this.receiver = new ServiceActionReceiver(this);
        // RECEIVER_NOT_EXPORTED only lets in broadcasts from this app, which is why the
        // notification intents in buildNotification call setPackage. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Cancels the timer and destroys the floating manager, nulling each so a repeated call does
     * nothing. Any exception is printed and swallowed, so stopService continues past it.
     */
    final void releaseResources() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (manager != null) {
                manager.destroy();
                manager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored display-mode string to the manager's numeric mode: "Always" gives 1, "Hide"
     * gives 2 and "FullScreen" gives 3. Any other value, including the empty default, leaves the
     * manager's own mode untouched. It dereferences manager, so it must run after manager is
     * created.
     */
    private void applyDisplayMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String mode = prefs.getString("settings_display_mode", "");
        if ("Always".equals(mode)) {
            manager.setDisplayMode(1);
        } else if ("FullScreen".equals(mode)) {
            manager.setDisplayMode(3);
        } else if ("Hide".equals(mode)) {
            manager.setDisplayMode(2);
        }
    }

    /**
     * Fetches the NotificationManager on first use and caches it for the cancel calls in
     * stopService and stopForegroundNotification.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private RemoteViews createRemoteViews(Context context, int layoutId) {
        return new RemoteViews(context.getPackageName(), layoutId);
    }

    // Custom Floating View Service ----> onStartCommand() ---> initViews() ---> loadFloatingViewConfig()
    private FloatingViewConfig loadFloatingViewConfig(DisplayMetrics metrics) {
        // Reads the icon settings from default SharedPreferences into a fresh config; a missing or
        // unrecognised string keeps the config's own default. Shape "Circle" stores 1.0 and
        // "Rectangle" stores 1.4142.
        FloatingViewConfig config = new FloatingViewConfig();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String shape = prefs.getString("settings_shape", "");
        if ("Circle".equals(shape)) {
            config.shape = 1.0f;
        } else if ("Rectangle".equals(shape)) {
            config.shape = 1.4142f;
        }

        // The stored margin is a string parsed with Integer.parseInt, with the config's current
        // margin as the default. Because this method runs before the try block in initViews, a
        // non-numeric value throws NumberFormatException out of initViews and onStartCommand.
        String margin = prefs.getString("settings_margin", String.valueOf(config.margin));
        config.margin = Integer.parseInt(margin);

        // Direction names map to codes: Default 0, Left 1, Right 2, Fix 3. Any other value leaves
        // config.moveDirection as the config built it.
        String moveDirection = prefs.getString("settings_move_direction", "");
        if ("Default".equals(moveDirection)) {
            config.moveDirection = 0;
        } else if ("Left".equals(moveDirection)) {
            config.moveDirection = 1;
        } else if ("Right".equals(moveDirection)) {
            config.moveDirection = 2;
        } else if ("Fix".equals(moveDirection)) {
            config.moveDirection = 3;
        }
        // The start position is stored as fractions of the screen size. Both values must be
        // non-empty, otherwise initX and initY keep their defaults.
        String x = prefs.getString("settings_init_x", "");
        String y = prefs.getString("settings_init_y", "");
        if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
            // Worked example: density 2.0 gives an offset of 2*8+48 = 64 px. With a width of 1080
            // and a stored x of "0.5", initX = (int)(540 - 64) = 476; the cast truncates any
            // fraction.
            int offset = (int) (metrics.density * 8 + 48);

            config.initX = (int) (metrics.widthPixels * Float.parseFloat(x) - offset);
            config.initY = (int) (metrics.heightPixels * Float.parseFloat(y) - offset);
        }
        // Animation flag, using the config's current value as the default when the key is absent.
        config.animation = prefs.getBoolean("settings_animation", config.animation);
        return config;
    }

    /**
     * Closes the permission dialog when its OK button is tapped.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Logs the tap, then closes the menu and backdrop if the backdrop is showing. hideMenuButtons
     * also clears menuOpen, so the next icon tap reopens the menu.
     */
    private void onSettingsClick(View view) {
        TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click Settings");
        if (bgView.getVisibility() == View.VISIBLE) {
            bgView.setVisibility(View.GONE);
            hideMenuButtons();
        }

        MainActivity.getInstance();
        // MainActivity is launched only when it reports itself not visible; if it is already
        // visible, the tap does nothing beyond closing the menu.
        if (!MainActivity.getVisible()) {
            // The intent carries "Tab_settings" under the TAB_VIDEO_FRAGMENT extra. NEW_TASK is
            // required to start an activity from the application context, and CLEAR_TOP makes any
            // existing MainActivity instance the top of its task.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("TAB_VIDEO_FRAGMENT", "Tab_settings");
            context.startActivity(intent);
        }

    }

    // Animation show Constructor  ---Start --> animateShow()----> ValueAnimator.ofInt( param.x-> targetX) ---> new ShowMenuAnimatorListener(this, view)
    private void animateShow(final View view, final WindowManager.LayoutParams param, int targetX, int targetY) {

        // Runs two 200 ms integer animators, one for x and one for y, from the params' current
        // coordinates to the targets. Each frame writes the value into param and calls
        // updateViewLayout, which moves the overlay window. Only the x animator carries
        // ShowMenuAnimatorListener, so that listener sees a single start and end per button.
        try {
            ValueAnimator xAnim = ValueAnimator.ofInt(param.x, targetX);
            xAnim.setDuration(200);
            xAnim.addListener(new ShowMenuAnimatorListener( this, view));
            xAnim.addUpdateListener(animation -> this.updateShowX(param, view, animation));
            final ValueAnimator yAnim = ValueAnimator.ofInt(param.y, targetY);
            yAnim.setDuration(200);
            yAnim.addUpdateListener(animation -> this.updateShowY(param, view, animation));
            xAnim.start();
            yAnim.start();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the animated y into the shared params object and relayouts the window, so the params
     * always hold the button's last drawn position.
     */
    private void updateHideY(WindowManager.LayoutParams param, View view, ValueAnimator valueAnimator) {
        param.y = (Integer) valueAnimator.getAnimatedValue();
        windowManager.updateViewLayout(view, param);
    }

    /**
     * Sends an implicit broadcast with action "passMessage" and the text under the "message"
     * extra; no package is set on the intent.
     */
    private void sendPassMessage(String passMessage) {
        Intent intent = new Intent();
        intent.setAction("passMessage");
        intent.putExtra("message", passMessage);
        sendBroadcast(intent);
    }

    /**
     * Mirrors onSettingsClick, but asks MainActivity for the "Tab_video" tab instead.
     */
    private void onGetAllVideoClick(final View view ) {
        TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click Get All Video");
        if (bgView.getVisibility() == View.VISIBLE) {
            bgView.setVisibility(View.GONE);
            hideMenuButtons();
        }

        MainActivity.getInstance();
        if (!MainActivity.getVisible()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("TAB_VIDEO_FRAGMENT", "Tab_video");
             context.startActivity(intent);
        }

    }

    // Animation hide Constructor  ---Start --> animateHide()----> ValueAnimator.ofInt( param.x-> targetX) ---> new HideMenuAnimatorListener(this, view)
    private void animateHide(final View view, final WindowManager.LayoutParams param, int targetX, int targetY) {

        // The hide counterpart of animateShow: the same two 200 ms animators, with
        // HideMenuAnimatorListener on the x animator. An IllegalArgumentException from the
        // animators is printed and the remaining steps are skipped.
        try {
            Log.e(TAG, "animationMenuItemHide: before start" + param.x + "_+__" + param.y + "__" + targetX + "__" + targetY);
            ValueAnimator xAnim = ValueAnimator.ofInt(param.x, targetX);
            xAnim.setDuration(200);
            xAnim.addListener(new HideMenuAnimatorListener( this, view));
            xAnim.addUpdateListener(animation -> this.updateHideX(param, view, animation));

            final ValueAnimator yAnim = ValueAnimator.ofInt(param.y, targetY);
            yAnim.setDuration(200);
            yAnim.addUpdateListener(animation -> this.updateHideY(param, view, animation));

            xAnim.start();
            yAnim.start();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the icon's position into each of the four menu params.
     */
    private void syncParams(WindowManager.LayoutParams param) {
        // Only x and y are copied; the other fields keep the values copied from floatingParams in
        // initViews. The windows do not move until updateViewLayout is called, as
        // onPositionChanged does right after this.
        recorderParams.x = param.x;
        recorderParams.y = param.y;

        screenshotParams.x = param.x;
        screenshotParams.y = param.y;
        videosParams.x = param.x;
        videosParams.y = param.y;
        settingsParams.x = param.x;
        settingsParams.y = param.y;

    }

    /**
     * Writes the animated x into the params and relayouts the window, in step with updateHideY on
     * the other axis.
     */
    private void updateHideX(WindowManager.LayoutParams param, View view, ValueAnimator valueAnimator) {
        param.x = (Integer) valueAnimator.getAnimatedValue();
        windowManager.updateViewLayout(view, param);
    }

    /**
     * Unlike the settings and videos taps, this hides only the backdrop, leaving the buttons'
     * visibility and menuOpen unchanged. On API 21 and above it opens ScreenShotsActivity; below
     * that it shows the device dialog.
     */
    private void onScreenshotClick(View view) {
        TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click Start Screenshots");
        if (bgView.getVisibility() == View.VISIBLE) {
            bgView.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startScreenshotActivity();
        } else {
            showPermissionDialog();
        }

    }

    private void updateShowY(WindowManager.LayoutParams param, View view, ValueAnimator valueAnimator) {
        param.y = (Integer) valueAnimator.getAnimatedValue();
        windowManager.updateViewLayout(view, param);
    }

    /**
     * Returns the static handle, which is null before onCreate has run and after onDestroy has
     * started.
     */
    public static CustomFloatingViewService getInstance() {
        return instance;
    }

    /**
     * Hides the backdrop only; the buttons and menuOpen keep their state. On API 21 and above it
     * launches StartVideoActivity in a new task, and below that it shows the device dialog
     * instead.
     */
    private void onStartRecorderClick(final View view) {
        TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click Start Recorder");
        bgView.setVisibility(View.GONE);
        // 1. Click to Start Recorder Button

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Intent intent = new Intent(context, StartVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // '1. Click to Start Recorder Button --> startActivity()
            context.startActivity(intent);
        } else {
            showPermissionDialog();
        }
    }

    private void updateShowX(WindowManager.LayoutParams param, View view, ValueAnimator valueAnimator) {
        param.x = (Integer) valueAnimator.getAnimatedValue();
        windowManager.updateViewLayout(view, param);
    }

    /**
     * Handles a tap on the dark backdrop. It re-enables the trash target, starts the hide
     * animations, restores the icon's drawable and clears menuOpen, so the next icon tap opens the
     * menu again.
     */
    private void onDarkScreenClick(final View view ) {
        TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click Dark Color Screen");
        bgView.setVisibility(View.GONE);

        try {
            // The trash toggle runs only on API 21 and above and only while manager exists; any
            // exception from the manager is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (manager != null) {
                    manager.getTrashController().setEnabled(true);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideMenu();
        floatingView.setBackgroundResource(R.drawable.ic_star_recorder);
        menuOpen = false;
    }

    /**
     * Hands out the binder created in initViews.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs once per service instance, before any onStartCommand. It stores the application
     * context, publishes the instance and prepares the camera manager and recorder, so stopService
     * and onDestroy can use the recorder even if initViews failed.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        context = getBaseContext().getApplicationContext();
        instance = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Initialize Camera manager
        CameraManager.init(this);
        // The recorder is created once per service instance here.
        recorder = new CameraRecorder(this);
        // The recorder is initialised here, once; onDestroy stops it and then releases it.
        recorder.initialize();
    }


    /**
     * The teardown runs in a single try block, so an exception at any step skips all the steps
     * after it, while super.onDestroy still runs. The instance is cleared first, so getInstance
     * already returns null while the rest of the teardown runs.
     */
    @Override
    public void onDestroy() {
        try {
            instance = null;
            unregisterReceiver(this.receiver);

            // stopService releases the timer and manager, pauses the recorder and cancels
            // notification 11. The two broadcasts that follow use "STOP_SERVICE" in upper case,
            // which differs from the lower-case action stopService sends.
            stopService();
            context.sendBroadcast(new Intent("STOP_SERVICE"));
            sendPassMessage("stop_service");
            // timeView, the menu buttons and the backdrop are removed only while they are still
            // attached; onFinishFloatingView may already have removed them.
            if (timeView.getParent() != null) {
                windowManager.removeView(timeView);
            }
            // These removals are skipped for views with no parent, i.e. those already removed by
            // onFinishFloatingView.
            for (View view : new View[]{recorderView, screenshotView, videosView, settingsView, bgView}) {
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
            }

            // Recording is stopped before the recorder is released.
            recorder.stopRecording();
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        instance = this;
        // The intent is never read, so a sticky restart with a null intent goes through the same
        // setup. A repeated start keeps the views and receiver already set up.
        if (receiver != null) {
            // START_STICKY asks the system to recreate the service after it is killed. Because
            // receiver is set only by the setup below, a repeated start returns here unchanged.
            return START_STICKY;
        }
        // The order matters: buildNotification needs the RemoteViews and setClickListeners needs
        // the views that initViews creates. Registering the receiver comes last because setting
        // receiver is what marks setup as done.
        initViews();

        startForegroundNotification();
        setClickListeners();
        registerActionReceiver();
        return START_STICKY;
    }

    /**
     * Releases the timer and manager, broadcasts "stop_service", pauses the recorder and asks the
     * system to stop the service. stopForeground(false) leaves foreground state but keeps the
     * notification, which is why notification 11 is then cancelled explicitly. Any exception skips
     * the remaining steps.
     */
    public void stopService() {

        try {
            releaseResources();
            context.sendBroadcast(new Intent("stop_service"));
            recorder.setPaused(true);

            stopSelf();
            stopForeground(false);

            getNotificationManager().cancel(11);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onPositionChanged(WindowManager.LayoutParams params) {
        // Adopts the manager's params object as floatingParams, then moves the four button windows
        // to the icon's position and hides them. The next showMenu therefore fans out from where
        // the icon now sits. menuOpen is left as it was.
        floatingParams = params;
        syncParams(floatingParams);
        windowManager.updateViewLayout(recorderView, recorderParams);
        windowManager.updateViewLayout(screenshotView, screenshotParams);
        windowManager.updateViewLayout(videosView, videosParams);
        windowManager.updateViewLayout(settingsView, settingsParams);
        recorderView.setVisibility(View.GONE);
        screenshotView.setVisibility(View.GONE);
        videosView.setVisibility(View.GONE);
        settingsView.setVisibility(View.GONE);
    }

    // Removes all overlay views and stops the service
    @Override
    public void onFinishFloatingView() {
        // Removes every overlay this service added through windowManager, then stops the service
        // and broadcasts FINISH_FLOATING_VIEW. stopSelf leads to onDestroy, whose parent checks
        // skip the views already removed here.
        settingsView.setVisibility(View.GONE);
        if (recorderView != null) {
            windowManager.removeView(recorderView);
        }
        if (screenshotView != null) {
            windowManager.removeView(screenshotView);
        }
        if (videosView != null) {
            windowManager.removeView(videosView);
        }
        if (settingsView != null) {
            windowManager.removeView(settingsView);
        }
        if (bgView != null) {
            windowManager.removeView(bgView);
        }
        if (timeView != null) {
            windowManager.removeView(timeView);
        }
        stopSelf();
        context.sendBroadcast(new Intent("FINISH_FLOATING_VIEW"));
    }

    /**
     * Leaves foreground state without removing the notification, then cancels id 11, the same id
     * startForegroundNotification posts under. Any exception is printed and ignored.
     */
    public void stopForegroundNotification() {
        try {
            stopForeground(false);
            getNotificationManager().cancel(11);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClosed() {
        hideMenuButtons();
    }

    @Override
    public void onTick() {

    }

    /**
     * Re-enables the manager's trash target whenever the trash is reported hidden, on API 21 and
     * above and only while manager exists.
     */
    @Override
    public void onTrashHidden() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (manager != null) {
                    manager.getTrashController().setEnabled(true);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds four broadcast PendingIntents, each with its own request code and action. setPackage
     * limits each one to this app, which is what lets the not-exported receiver from
     * registerActionReceiver accept them. FLAG_UPDATE_CURRENT refreshes the extras of an existing
     * PendingIntent that matches.
     */
    public Notification buildNotification() {
        Intent ssIntent = new Intent();
        ssIntent.setAction("ACTION_START_SS");
        ssIntent.setPackage(getPackageName());
        PendingIntent ssPendingIntent = PendingIntent.getBroadcast(this, 9999, ssIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent recorderIntent = new Intent();
        recorderIntent.setAction("START_RECORDER");
        recorderIntent.setPackage(getPackageName());
        PendingIntent rPendingIntent = PendingIntent.getBroadcast(this, 7777, recorderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 1. Start Application --> Build Notification ---> click to pending intent settings
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("ACTION_START_SETTINGS");
        settingsIntent.setPackage(getPackageName());
        PendingIntent sPendingIntent = PendingIntent.getBroadcast(this, 8888, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent exitIntent = new Intent();
        exitIntent.setAction("ACTION_EXIT_NOTIFICATION_DEFAULT");
        exitIntent.setPackage(getPackageName());
        PendingIntent ePendingIntent = PendingIntent.getBroadcast(this, 6666, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The small layout gets one view per action. In the big layout the recorder PendingIntent
        // is attached to two views, so either one starts recording.
        smallView.setOnClickPendingIntent(R.id.iv_screenshot_default, ssPendingIntent);
        smallView.setOnClickPendingIntent(R.id.iv_start_screenrecorder_default, rPendingIntent);
        smallView.setOnClickPendingIntent(R.id.iv_settings_default, sPendingIntent);
        smallView.setOnClickPendingIntent(R.id.iv_exit_notify_default, ePendingIntent);
        bigView.setOnClickPendingIntent(R.id.iv_ss_bigview_default, ssPendingIntent);
        bigView.setOnClickPendingIntent(R.id.iv_recorder_bigview_default, rPendingIntent);
        bigView.setOnClickPendingIntent(R.id.iv_settings_bigview_default, sPendingIntent);
        bigView.setOnClickPendingIntent(R.id.iv_exit_notify_bigview_default, ePendingIntent);
        bigView.setOnClickPendingIntent(R.id.btn_recorder, rPendingIntent);
        // On API 26 and above a notification must name a channel, so the channel is created first;
        // creating a channel whose id already exists does not reset its importance. Below API 26
        // the builder without a channel id is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("abc.com.obnerel", "Channel One", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // The custom small and big views replace the standard layout. The result is also kept
            // in the notification field, and startForegroundNotification posts it under id 11.
            notification = new NotificationCompat.Builder(this.context, "abc.com.obnerel")
                    .setContentTitle(this.getApplicationContext().getResources().getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.icon_512).setCustomContentView(smallView).setCustomBigContentView(bigView).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false).build();
        } else {
            notification = new NotificationCompat.Builder(this.context)
                    .setContentTitle(this.getApplicationContext().getResources().getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.icon_512).setCustomContentView(smallView).setCustomBigContentView(bigView).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false).build();
        }
        return this.notification;
    }


    @Override
    public void onRecordingStarted() {
        recorderController.start();

        recorder.setPaused(false);
    }


    //  Finish video Recorder --> Play File Video
    public void openRecordedFile(Activity activity) {
        // Picks the video to play by file count. With more than one file, it plays the path stored
        // under "Path_file_recorder". With exactly one, it plays that file. With an empty
        // directory, nothing happens.
        File[] files = StartVideoActivity.getVideoDirectory().listFiles();
        if(files.length>1){
            String path = AppPreferences.getString("Path_file_recorder",context);
            File file = new File(path);
            Intent playIntent = new Intent(Intent.ACTION_VIEW);
            // FileProvider turns the file into a content URI under the app's provider authority,
            // and the read grant lets the chosen player app open it.
            playIntent.setDataAndType(FileProvider.getUriForFile(activity,"com.obnerel.livestreamfb.provider",file),"video/*");
            playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(playIntent);
        }else if(files.length==1){
            File file = new File(files[0].getPath());
            Intent playIntent = new Intent(Intent.ACTION_VIEW);
            playIntent.setDataAndType(FileProvider.getUriForFile(activity,"com.obnerel.livestreamfb.provider",file),"video/*");
            playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(playIntent);
        }
    }

    @Override
    public void onRecordingStopped() {
        // Stops the controller and then the recording, the reverse of onRecordingStarted.
        recorderController.stop();
        recorder.stopRecording();
    }


    public void showPermissionDialog() {
        // The dialog is built on the application context and given the TYPE_SYSTEM_ALERT window
        // type so it can appear without an Activity. It is reached only on the pre-Lollipop
        // branches of the button taps.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_device);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        Button btnOK = (Button) dialog.findViewById(R.id.btn_oke_dialog_permission);
        btnOK.setOnClickListener(view -> dismissDialog(dialog, view));
        dialog.show();
    }

    public void showMenuLabels() {

        try {
            // initViews sets SHOW_FIRST_TV_FLOATING to true, so the first menu opening passes
            // false as setLabel's second argument. The flag is then stored as false, so every
            // later opening passes true. A NullPointerException here is printed and the labels
            // stay as they were.
            if (AppPreferences.getBoolean("SHOW_FIRST_TV_FLOATING", context)) {
                recorderView.setLabel(context.getResources().getString(R.string.start_recorder), false);
                screenshotView.setLabel(context.getResources().getString(R.string.start_ss), false);
                videosView.setLabel(context.getResources().getString(R.string.get_all_video), false);
                settingsView.setLabel(context.getResources().getString(R.string.settings_apps), false);
            } else {

                recorderView.setLabel(context.getResources().getString(R.string.start_recorder), true);
                screenshotView.setLabel(context.getResources().getString(R.string.start_ss), true);
                videosView.setLabel(context.getResources().getString(R.string.get_all_video), true);
                settingsView.setLabel(context.getResources().getString(R.string.settings_apps), true);

            }
            AppPreferences.putBoolean("SHOW_FIRST_TV_FLOATING", false, context);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides the icon, the buttons and the backdrop, and clears menuOpen.
     */
    public void collapseFloating() {

        hideFloatingIcon();
        hideMenuButtons();
    }

    /**
     * Shows the timer label, marks capture as enabled and zeroes both the stored and in-memory
     * counters. It then schedules TimerTickTask every 1000 ms, with the first run after 1000 ms,
     * on a daemon Timer thread. The task is given this service.
     */
    public void startTimer() {
        try {

            timeView.setVisibility(View.VISIBLE);
            CaptureState.isEnabled = true;


            AppPreferences.putInt("minue", 0, getBaseContext().getApplicationContext());
            AppPreferences.putInt("seconds", 0, getBaseContext().getApplicationContext());
            minutes = 0;
            seconds = 0;
            timer = new Timer(true);
            timer.schedule(new TimerTickTask( this), 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Brings the icon back, stops the timer, pauses the recorder and re-enables the trash target;
     * minutes and seconds keep their values.
     */
    public void resumeFloating() {
        floatingView.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        recorder.setPaused(true);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (manager != null) {
                    manager.getTrashController().setEnabled(true);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates every overlay view and both RemoteViews, builds the config and the manager, then
     * adds the windows. It records the icon's X and Y as read right after inflation, and resets
     * SHOW_FIRST_TV_FLOATING to true so showMenuLabels treats the next opening as the first.
     */
    private void initViews() {

        // 1. Start Floating View Application --> Init View floating View --> LayoutParams() -- > Param set ( w=h -> 2002 -> 2038)--> Show WindowManager


        LayoutInflater inflater = LayoutInflater.from(this);
        floatingView = (LinearLayout) inflater.inflate(R.layout.widget_floating, null, false);
        recorderView = new StartTimeNumberView(context);
        screenshotView = new StartTimeNumberView(context);
        videosView = new StartTimeNumberView(context);
        settingsView = new StartTimeNumberView(context);
        timeView = (TextViewRoboto_Medium) inflater.inflate(R.layout.view_time_run_video, null, false);
        bgView = (LinearLayout) inflater.inflate(R.layout.bg_dark_color, null, false);
        smallView = createRemoteViews(getBaseContext().getApplicationContext(), R.layout.notification_smallview_default);
        bigView = createRemoteViews(getBaseContext().getApplicationContext(), R.layout.notificaiton_bigview_default);
        AppPreferences.putInt("X_ban_dau", (int) floatingView.getX(), context);
        AppPreferences.putInt("Y_ban_dau", (int) floatingView.getY(), context);
        AppPreferences.putBoolean("SHOW_FIRST_TV_FLOATING", true, context);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        FloatingViewConfig config = loadFloatingViewConfig(metrics);
        binder = new ServiceBinder(this);
        manager = new FloatingViewManager(context, this);
        manager.setCallbacks(this);
        manager.setTrashFixedIcon(R.drawable.ic_trash_fixed);
        manager .setTrashActionIcon(R.drawable.ic_trash_action);
        try {
            // Everything below runs inside one try, so a failure to add any window, for example
            // when the overlay permission is missing, is printed and the windows after it are
            // never added. onStartCommand then carries on.
            applyDisplayMode();
            floatingParams = new WindowManager.LayoutParams();
            floatingParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            floatingParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions
                // use TYPE_SYSTEM_ALERT here and TYPE_PHONE for the backdrop.
                floatingParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                floatingParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // NOT_FOCUSABLE keeps key input with the app underneath, NOT_TOUCH_MODAL lets touches
            // outside the window pass through, and LAYOUT_NO_LIMITS allows the window to be placed
            // past the screen edges.
            floatingParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            floatingParams.format = PixelFormat.TRANSLUCENT;
            // With BOTTOM|START gravity, x counts right from the left edge and y counts up from
            // the bottom edge, so a larger y in showMenu means higher on screen.
            floatingParams.gravity = Gravity.BOTTOM | Gravity.START;
            WindowManager.LayoutParams bgParam = new WindowManager.LayoutParams();
            bgParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            bgParam.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bgParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                bgParam.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            bgParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            bgParam.format = PixelFormat.TRANSLUCENT;

            WindowManager.LayoutParams timeParam = new WindowManager.LayoutParams();
            timeParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
            timeParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                timeParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                timeParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            timeParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            timeParam.format = PixelFormat.TRANSLUCENT;
            // The timer label is anchored to the top-left instead, so its zero offsets place it in
            // that corner.
            timeParam.gravity = Gravity.TOP | Gravity.START;
            // Each menu button gets its own copy of floatingParams, so each animator moves only its
            // own button. onPositionChanged later swaps floatingParams for the manager's params and
            // copies the icon's position into the four menu params.
            recorderParams = new WindowManager.LayoutParams();
            // Each button gets its own copy, so an animator writing to one button's params cannot
            // move another button or the icon.
            recorderParams.copyFrom(floatingParams);
            screenshotParams = new WindowManager.LayoutParams();
            screenshotParams.copyFrom(floatingParams);
            videosParams = new WindowManager.LayoutParams();
            videosParams.copyFrom(floatingParams);
            settingsParams = new WindowManager.LayoutParams();
            settingsParams.copyFrom(floatingParams);
            // All overlays start hidden; only the icon, added through the manager, is visible
            // after setup.
            recorderView.setVisibility(View.GONE);
            screenshotView.setVisibility(View.GONE);
            videosView.setVisibility(View.GONE);
            settingsView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            recorderView.setThumb(R.drawable.ic_star_video_service);
            screenshotView.setThumb(R.drawable.ic_ss_camera);
            videosView.setThumb(R.drawable.ic_list_video);
            settingsView.setThumb(R.drawable.ic_settings);
            recorderView.setLabel(context.getResources().getString(R.string.start_recorder), true);
            screenshotView.setLabel(context.getResources().getString(R.string.start_ss), true);
            videosView.setLabel(context.getResources().getString(R.string.get_all_video), true);
            settingsView.setLabel(context.getResources().getString(R.string.settings_apps), true);
            windowManager.addView(recorderView, recorderParams);
            windowManager.addView(screenshotView, screenshotParams);
            windowManager.addView(videosView, videosParams);
            windowManager.addView(settingsView, settingsParams);
            windowManager.addView(bgView, bgParam);
            windowManager.addView(timeView, timeParam);

            // 1. Start Floating View Application --> Init View floating View  ---> FloatingView Manager

            manager.addView(floatingView, config, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setClickListeners() {
        // Requires initViews to have created the views. Each listener forwards to one private
        // handler: the icon toggles the menu, the backdrop closes it, and each button runs its own
        // action.
        floatingView.setOnClickListener(view -> onFloatingViewClick(view));
        bgView.setOnClickListener(view -> onDarkScreenClick(view));
        recorderView.setOnClickListener(view -> onStartRecorderClick(view));
        screenshotView.setOnClickListener(view -> onScreenshotClick(view));
        videosView.setOnClickListener(view -> onGetAllVideoClick(view));
        settingsView.setOnClickListener(view -> onSettingsClick(view));
    }



    /**
     * Makes only the four buttons visible; the backdrop and menuOpen are handled by the caller.
     */
    private void showButtons() {
        if (recorderView.getVisibility() == View.GONE) {
            recorderView.setVisibility(View.VISIBLE);
        }
        if (screenshotView.getVisibility() == View.GONE) {
            screenshotView.setVisibility(View.VISIBLE);
        }
        if (videosView.getVisibility() == View.GONE) {
            videosView.setVisibility(View.VISIBLE);
        }
        if (settingsView.getVisibility() == View.GONE) {
            settingsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the four buttons. Unlike hideMenuButtons, it leaves the backdrop and menuOpen to
     * its caller.
     */
    private void hideButtons() {

        if (recorderView.getVisibility() == View.VISIBLE) {
            recorderView.setVisibility(View.GONE);
        }
        if (screenshotView.getVisibility() == View.VISIBLE) {
            screenshotView.setVisibility(View.GONE);
        }
        if (videosView.getVisibility() == View.VISIBLE) {
            videosView.setVisibility(View.GONE);
        }
        if (settingsView.getVisibility() == View.VISIBLE) {
            settingsView.setVisibility(View.GONE);
        }
    }


    private void showMenu() {
        // Chooses a fan layout from the icon's side of the screen and its height. For a 1080x1920
        // screen, maxY = (int)(1920*5.0f)/6 = 1600 and minY = 320. An icon at x=100, y=1700 is on
        // the left and above maxY (y counts from the bottom), so the buttons go to offsets
        // (+250,0), (+200,-100), (+100,-200) and (0,-300). The offsets are raw pixels with no
        // density scaling.
        int currentX = floatingParams.x;
        int currentY = floatingParams.y;

        int maxY = (int) (ScreenUtils.getScreenHeight(this) * 5.0f) / 6;
        int minY = ScreenUtils.getScreenHeight(this) / 6;
        Log.e(TAG, "showMenu: " + currentX + "___ " + currentY);
        // Postion get current position > 1/2 get ScreenVideo Right
        if (currentX <= ScreenUtils.getScreenWidth(this) / 2) {
            Log.e(TAG, "showMenu: left");
            if (currentY > maxY) {
                animateShow(recorderView, recorderParams, recorderParams.x + 250, recorderParams.y);
                animateShow(screenshotView, screenshotParams, screenshotParams.x + 200, screenshotParams.y - 100);
                animateShow(videosView, videosParams, videosParams.x + 100, videosParams.y - 200);
                animateShow(settingsView, settingsParams, settingsParams.x, settingsParams.y - 300);

            } else if (currentY < minY) {
                animateShow(recorderView, recorderParams, recorderParams.x, recorderParams.y + 300);
                animateShow(screenshotView, screenshotParams, screenshotParams.x + 100, screenshotParams.y + 200);
                animateShow(videosView, videosParams, videosParams.x + 200, videosParams.y + 100);
                animateShow(settingsView, settingsParams, settingsParams.x + 250, settingsParams.y);
            } else {
                animateShow(recorderView, recorderParams, recorderParams.x + 50, recorderParams.y + 200);
                animateShow(screenshotView, screenshotParams, screenshotParams.x + 180, screenshotParams.y + 85);
                animateShow(videosView, videosParams, videosParams.x + 180, videosParams.y - 65);
                animateShow(settingsView, settingsParams, settingsParams.x + 50, settingsParams.y - 170);

            }
        } else {
            Log.e(TAG, "showMenu: right");
            if (currentY > maxY) {
                animateShow(recorderView, recorderParams, recorderParams.x - 250, recorderParams.y);
                animateShow(screenshotView, screenshotParams, screenshotParams.x - 200, screenshotParams.y - 100);
                animateShow(videosView, videosParams, videosParams.x - 100, videosParams.y - 200);
                animateShow(settingsView, settingsParams, settingsParams.x, settingsParams.y - 300);

            } else if (currentY < minY) {
                animateShow(recorderView, recorderParams, recorderParams.x, recorderParams.y + 250);
                animateShow(screenshotView, screenshotParams, screenshotParams.x - 100, screenshotParams.y + 200);
                animateShow(videosView, videosParams, videosParams.x - 200, videosParams.y + 100);
                animateShow(settingsView, settingsParams, settingsParams.x - 250, settingsParams.y);
            } else {
                animateShow(recorderView, recorderParams, recorderParams.x - 50, recorderParams.y + 200);
                animateShow(screenshotView, screenshotParams, screenshotParams.x - 180, screenshotParams.y + 100);
                animateShow(videosView, videosParams, videosParams.x - 180, videosParams.y - 55);
                animateShow(settingsView, settingsParams, settingsParams.x - 50, settingsParams.y - 170);


            }
        }
    }


    private void hideMenu() {
        // Uses the same side and height tests as showMenu. In every branch each button's target is
        // its own current x and y, so the animators run for 200 ms without moving the window, and
        // any further effect comes from HideMenuAnimatorListener. Exceptions are printed and
        // swallowed.
        try {
            int currentX = floatingParams.x;
            int currentY = floatingParams.y;
            int maxY = (int) (ScreenUtils.getScreenHeight(this) * 5.0f) / 6;
            int minY = ScreenUtils.getScreenHeight(this) / 6;
            Log.e(TAG, "showMenu: " + currentX + "___ " + currentY);
            // Postion get current position > 1/2 get ScreenVideo Right
            if (currentX <= ScreenUtils.getScreenWidth(this) / 2) {
                Log.e(TAG, "showMenu: left");
                if (currentY > maxY) {
                    animateHide(recorderView, recorderParams, recorderParams.x, recorderParams.y);
                    animateHide(screenshotView, screenshotParams, screenshotParams.x, screenshotParams.y);
                    animateHide(videosView, videosParams, videosParams.x, videosParams.y);
                    animateHide(settingsView, settingsParams, settingsParams.x, settingsParams.y);
                } else if (currentY < minY) {
                    animateHide(recorderView, recorderParams, recorderParams.x, recorderParams.y);
                    animateHide(screenshotView, screenshotParams, screenshotParams.x, screenshotParams.y);
                    animateHide(videosView, videosParams, videosParams.x, videosParams.y);
                    animateHide(settingsView, settingsParams, settingsParams.x, settingsParams.y);
                } else {
                    animateHide(recorderView, recorderParams, recorderParams.x, recorderParams.y);
                    animateHide(screenshotView, screenshotParams, screenshotParams.x, screenshotParams.y);
                    animateHide(videosView, videosParams, videosParams.x, videosParams.y);
                    animateHide(settingsView, settingsParams, settingsParams.x, settingsParams.y);

                }
            } else {
                Log.e(TAG, "showMenu: right");
                if (currentY > maxY) {
                    animateHide(recorderView, recorderParams, recorderParams.x, recorderParams.y);
                    animateHide(screenshotView, screenshotParams, screenshotParams.x, screenshotParams.y);
                    animateHide(videosView, videosParams, videosParams.x, videosParams.y);
                    animateHide(settingsView, settingsParams, settingsParams.x, settingsParams.y);
                } else if (currentY < minY) {
                    animateHide(recorderView, recorderParams, recorderParams.x, recorderParams.y);
                    animateHide(screenshotView, screenshotParams, screenshotParams.x, screenshotParams.y);
                    animateHide(videosView, videosParams, videosParams.x, videosParams.y);
                    animateHide(settingsView, settingsParams, settingsParams.x, settingsParams.y);
                } else {
                    animateHide(recorderView, recorderParams, recorderParams.x, recorderParams.y);
                    animateHide(screenshotView, screenshotParams, screenshotParams.x, screenshotParams.y);
                    animateHide(videosView, videosParams, videosParams.x, videosParams.y);
                    animateHide(settingsView, settingsParams, settingsParams.x, settingsParams.y);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the icon and clears both the stored and the in-memory counters.
     */
    public void resetTimer() {
        try {
            floatingView.setVisibility(View.GONE);
            // Derives minutes and seconds from SettingFragment.timerSeconds (125 gives 2 and 5),
            // but the lines below set both to 0, so the method always leaves 0 and 0.
            minutes = SettingFragment.timerSeconds / 60;
            seconds = SettingFragment.timerSeconds % 60;
            AppPreferences.putInt("minue", 0, getBaseContext().getApplicationContext());
            AppPreferences.putInt("seconds", 0, getBaseContext().getApplicationContext());
            minutes = 0;
            seconds = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void startForegroundNotification() {
        // Posts the notification under id 11 and promotes the service to the foreground;
        // stopService and stopForegroundNotification cancel that same id.
        startForeground(11, buildNotification());
    }

    /**
     * Hides all four buttons and the backdrop and clears menuOpen. The visibility checks make
     * repeated calls harmless.
     */
    public void hideMenuButtons() {
        if (recorderView.getVisibility() == View.VISIBLE) {
            recorderView.setVisibility(View.GONE);
        }
        if (screenshotView.getVisibility() == View.VISIBLE) {
            screenshotView.setVisibility(View.GONE);
        }
        if (videosView.getVisibility() == View.VISIBLE) {
            videosView.setVisibility(View.GONE);
        }
        if (settingsView.getVisibility() == View.VISIBLE) {
            settingsView.setVisibility(View.GONE);
        }
        if (bgView.getVisibility() == View.VISIBLE) {
            bgView.setVisibility(View.GONE);
        }
        menuOpen = false;
    }

    /**
     * Hides only the icon; the menu windows are untouched.
     */
    public void hideFloatingIcon() {
        floatingView.setVisibility(View.GONE);
    }
    /**
     * Same effect as collapseFloating: hides the icon, the buttons and the backdrop, and clears
     * menuOpen.
     */
    public void dismissFloating() {
        hideFloatingIcon();
        hideMenuButtons();
    }


    private void startScreenshotActivity() {
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        Intent intent = new Intent(getApplicationContext(), ScreenShotsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void onFloatingViewClick(final View view) {


        // Opening the menu shows the backdrop, disables the trash target and starts the fan
        // animation, then sets the labels and makes the buttons visible. menuOpen becomes true
        // only after all of that. Closing reverses each of those steps.
        if (menuOpen == false) {
            TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click FloatingView", "Click Show 4 icon");
            bgView.setVisibility(View.VISIBLE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    if (manager != null) {
                        manager.getTrashController().setEnabled(false);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showMenu();
            showMenuLabels();
            showButtons();
            menuOpen = true;
        } else {
            TrackerHelper.getInstance(context). logEvent(context, "FloattingView Screen", "FloattingView Screen", "Click FloatingView", "Click Gone 4 icon");
            // The close path hides the backdrop and re-enables the trash target, then starts the
            // hide animations before setting the buttons to GONE.
            bgView.setVisibility(View.GONE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    if (manager != null) {
                        manager.getTrashController().setEnabled(true);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideMenu();
            hideButtons();
            menuOpen = false;
        }
    }
}
