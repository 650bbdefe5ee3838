/*
 * Drives a settings screen that turns a floating overlay service on and off, toggles a floating
 * camera, picks a resolution and offers share and rate actions. onCreateView binds the views;
 * initViews restores the switches and attaches listeners; initProjection gets the projection
 * manager; setupRecorder sets the shared CaptureState, requests missing storage and audio
 * permissions, binds RecorderService and registers a broadcast receiver. The bound service arrives
 * later through SettingServiceConnection, which sets recorder, so paths that use recorder depend
 * on that binding having completed. Recording runs either through the bound RecorderService or,
 * through startRecording, as a root shell command run by RootCommandTask.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.compat.Config;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.camera.CameraManager;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.ScreenMarker;
import com.obnerel.livestreamfb.rec.screens.dialogs.RateAppDialog;
import com.obnerel.livestreamfb.rec.screens.dialogs.ResolutionDialog;
import com.obnerel.livestreamfb.rec.screens.dialogs.ResolutionListener;
import com.obnerel.livestreamfb.rec.service.RecorderService;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.CaptureState;
import com.obnerel.livestreamfb.rec.util.MediaScanHelper;
import com.obnerel.livestreamfb.rec.util.RootChecker;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SettingFragment extends Fragment  implements ScreenMarker, ResolutionListener,
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    private static final String classNameValue = SettingFragment.class.getName();
    private View rootView;
    private MediaProjectionManager projectionManager;
    boolean serviceStarted;

    //Variables
    public static int timerSeconds;

    //Media recorder
    RecorderService recorder;

    //View
    private RelativeLayout shareLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout resolutionLayout;
    private RelativeLayout cameraLayout;
    private TextView resolutionText;
    /**
     * Registered once by setupRecorder and unregistered in onDestroy, so it lives with the
     * fragment rather than with each view.
     */
    private SettingFragmentReceiver stateReceiver;
    /**
     * Holds the last Intent used to start or stop CustomFloatingViewService.
     */
    private Intent serviceIntent;

    /**
     * Set by ButterKnife.bind through SettingFragment_ViewBinding, so it is null until
     * onCreateView binds; every other view is found by hand in initViews.
     */
    @BindView(R.id.sw_show_icon_settings) ShSwitchView shSwEnableService;
    /**
     * Usable only while the service switch is on: onServiceToggled enables it on the main on path
     * and disables it on the off path.
     */
    ShSwitchView cameraSwitch;

    /**
     * Holds the output path of the latest root recording, set by startRecording.
     */
    String fileName;

    //Events
    EventBus bus = EventBus.getDefault();

    //Recording
    private RootCommandTask recordTask;

    /**
     * Camera Manager for floating camera
     */
    CameraManager cameraManager;

    /**
     * Dialog for resolution picker
     */
    private ResolutionDialog resolutionDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settingss, container, false);
        // Binding must come before initViews, which calls setOn on shSwEnableService.
        ButterKnife.bind(this, rootView);

        // Order matters: initViews finds resolutionText and the three layouts that setupRecorder
        // then writes to and attaches listeners to.
        initViews(rootView);
        initProjection();
        setupRecorder();

        Config.cc();
        return rootView;
    }

    /**
     * Always turns the service switch on and stores true. restoreSwitches runs right after this
     * and reads the same key.
     */
    private void initServiceSwitch(){
        shSwEnableService.setOn(true);
        AppPreferences.putBoolean("sw_enable_service", true, getActivity());
    }

    /**
     * Stops the projection recording only on API 21 and up and only while CaptureState.isEnabled
     * is set; it then clears the flag and passes the output file to MediaScanHelper. That path
     * uses recorder, so the service connection must already have delivered it. The floating
     * service is stopped in every case.
     */
    void stopRecordingService(Context context){
        //stop recorder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && CaptureState.isEnabled) {
            recorder.stopRecording();
            CaptureState.isEnabled = false;
            MediaScanHelper.scanFile(getActivity(), recorder.getOutputPath());
        }
        serviceIntent = new Intent(getActivity(), CustomFloatingViewService.class);
        context.stopService(serviceIntent);
    }

    /**
     * Up to API 22 the service starts at once. From API 23 it needs the overlay permission;
     * without it the method returns without starting anything, first opening the system overlay
     * settings for this package with request code 101 when startShotActivity is true.
     */
    private void startFloatingService(Context context, boolean startShotActivity){
        Intent intent;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            intent = new Intent(getActivity(), CustomFloatingViewService.class);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                if(startShotActivity) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:com.obnerel.livestreamfb")), 101);
                }
                return;
            } else {
                intent = new Intent(getActivity(), CustomFloatingViewService.class);
            }
        }
        serviceIntent = intent;
        getActivity().startService(serviceIntent);
    }

    /**
     * Initialize view
     */
    private void initViews(View v) {
        ((MainActivity) getActivity()).setListener(this);

        //View's instances
        shareLayout = (RelativeLayout) v.findViewById(R.id.rl_share);
        rateLayout = (RelativeLayout) v.findViewById(R.id.rl_rate);
        resolutionLayout = (RelativeLayout) v.findViewById(R.id.rl_resolution);
        cameraLayout = (RelativeLayout) v.findViewById(R.id.rl_enable_camera);
        resolutionText = (TextView) v.findViewById(R.id.tv_resolution_size);
        // Must be found before restoreSwitches, which sets its state.
        cameraSwitch = (ShSwitchView) v.findViewById(R.id.sw_show_icon_camera);

        //Sliding switches in the beginning
        initServiceSwitch();

        //Restore switches from preferences
        restoreSwitches();

        //Add events
        shSwEnableService.setOnSwitchStateChangeListener(on->onServiceToggled(on));
        // Both listeners are attached only after restoreSwitches, so the restored states are set
        // before any listener exists.
        cameraSwitch.setOnSwitchStateChangeListener(on->onCameraToggled(on));
    }

    /**
     * Enable or disable the floating camera
     */
    private void onCameraToggled(boolean isOn){
        // Logs the choice, switches the camera through cameraManager and stores the state under
        // SW_ENABLE_CAMERA, which restoreSwitches reads when the next view is built.
        if(isOn) {
            TrackerHelper.getInstance(getActivity()).logEvent(getActivity(), "Main Screen", "Settings Screen",
                    "Click show camera", "Click enable");
            cameraManager.setCameraEnabled(true);
            AppPreferences.putBoolean("SW_ENABLE_CAMERA", true, getActivity());
        }else{
            TrackerHelper.getInstance(getActivity()).logEvent(getActivity(), "Main Screen", "Settings Screen",
                    "Click show camera", "Click disable");
            cameraManager.setCameraEnabled(false);
            AppPreferences.putBoolean("SW_ENABLE_CAMERA", false, getActivity());
        }
    }

    /**
     * MediaProjectionManager exists only from API 21, so below that projectionManager stays null.
     */
    private void initProjection(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getActivity()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
    }

    /**
     * Enable or disable service
     * @param isOn true to enable & false to disable
     */
    private void onServiceToggled(boolean isOn){
        // Turning the service on makes the camera row white and turning it off makes it grey,
        // which signals whether the camera switch can be used.
        if(isOn){
            cameraLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Below API 21 (pre-Lollipop), unrooted devices
            // there start the floating service, show the toast and return without saving the
            // switch.
            if (!RootChecker.isRooted() && CaptureState.apiLevel < 21) {
                serviceIntent = new Intent(getActivity(), CustomFloatingViewService.class);
                getActivity().startService(serviceIntent);
                Toast.makeText(getActivity(), " You need to root your phone to use this application!", Toast.LENGTH_SHORT).show();
                return;
            }

            // check for permission to draw over screen for all devices newer than Android 6.0
            startFloatingService(getActivity(), true);
            // Cleared after the start attempt, so no projection recording counts as active when
            // the service is switched on.
            CaptureState.isEnabled = false;
            AppPreferences.putBoolean("sw_enable_service", isOn, getActivity());
            // The camera switch is enabled only on this path, not on the pre-Lollipop return
            // above.
            cameraSwitch.setEnabled(true);
        }else{
            TrackerHelper.getInstance(getActivity()).logEvent(getActivity(), "Main Screen", "Settings Screen",
                    "Click Enable/Disable service", "Click disable");
            cameraLayout.setBackgroundColor(Color.parseColor("#FFECE9E9"));
            //Stop service
            stopRecordingService(getActivity());

            // Checked after stopRecordingService, which on API 21 and up clears isEnabled if it
            // was set, so this reads the value after the stop. When this branch is taken, the root
            // recorder starts only if CaptureState.isScreenshotting is set.
            if (CaptureState.apiLevel < 21 || !CaptureState.isEnabled) {
                if (CaptureState.isScreenshotting) {
                    startRecording();
                }
            } else {
                requestScreenCapture();
            }

            AppPreferences.putBoolean("sw_enable_service", isOn, getActivity());
            // Disabled together with the service; the main on path enables it again.
            cameraSwitch.setEnabled(false);
        }
    }

    /**
     * Runs after initViews because it writes resolutionText and attaches listeners to the layouts
     * found there. It also resets CaptureState.isEnabled to false each time a view is created.
     */
    private void setupRecorder(){
        // The API level is stored so later checks can compare it with 21.
        CaptureState.apiLevel = Build.VERSION.SDK_INT;
        CaptureState.isEnabled = false;

        //Camera
        CameraManager.init(getActivity());
        // Takes the instance from getInstance after init and registers this fragment as its
        // callback.
        cameraManager = CameraManager.getInstance();
        cameraManager.setCallback(this);

        updateResolutionText();

        //Request external storage permission
        ArrayList<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only missing permissions are requested, all in one request with code 102: a request
            // made while another is pending is dropped.
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        //Request audio permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!missing.isEmpty()) {
            // ActivityCompat is given the activity, so the answer goes to the activity's
            // onRequestPermissionsResult rather than to this fragment's.
            ActivityCompat.requestPermissions(getActivity(), missing.toArray(new String[0]), 102);
        }

        // bindToService
        Intent i = new Intent(getActivity(), RecorderService.class);
        // BIND_AUTO_CREATE creates RecorderService if needed. recorder is set only when
        // SettingServiceConnection.onServiceConnected runs, and onDestroy unbinds.
        getActivity().bindService(i, connection, Context.BIND_AUTO_CREATE);

        registerStateReceiver();

        serviceStarted = false;

        //Get timer
        timerSeconds = prefs.core.store.PreferenceStore.getInstance(getActivity()).getInt("timer", 60);

        //Add onclick
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);
    }

    /**
     * Maps the stored RESOLUTION_SIZE index to a label, from 3 for 3840x2160 down to 0 for
     * 720x480. Any other value leaves the text from the layout unchanged.
     */
    private void updateResolutionText(){
        int preSize = AppPreferences.getInt("RESOLUTION_SIZE", getActivity());
        if(preSize == 3){
            resolutionText.setText("3840x2160");
        }else if(preSize == 2){
            resolutionText.setText("1920x1080");
        }else if(preSize == 1){
            resolutionText.setText("1280x720");
        }else if(preSize == 0){
            resolutionText.setText("720x480");
        }
    }

    /**
     * Restore switch from SharedPreference
     */
    private void restoreSwitches(){
        // Called right after initServiceSwitch has stored true for sw_enable_service; the camera
        // switch comes from its own saved key.
        boolean isOnSw = AppPreferences.getBoolean("sw_enable_service", getActivity());
        boolean isOnCameraSw = AppPreferences.getBoolean("SW_ENABLE_CAMERA", getActivity());

        if( isOnSw ){
            shSwEnableService.setOn(true);
        }else{
            shSwEnableService.setOn(false);
        }

        if(isOnCameraSw){
            cameraSwitch.setOn(true);
        }else{
            cameraSwitch.setOn(false);
        }
    }

    private void registerStateReceiver(){
        // One receiver for the fragment's life: it also saves the switches, so it stays while the
        // view is rebuilt.
        if (stateReceiver != null) {
            return;
        }
        stateReceiver = new SettingFragmentReceiver(this);
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("passMessage");
        intentToReceiveFilter.addAction("FINISH_FLOATING_VIEW");
        intentToReceiveFilter.addAction("DISABLE_CAMERA");
        intentToReceiveFilter.addAction("STOP_SERVICE");
        intentToReceiveFilter.addAction("ACTION_EXIT_NOTIFICATION_DEFAULT");
        // Registered on the activity, so these broadcasts keep arriving while the fragment's view
        // is being rebuilt, until onDestroy.
        getActivity().registerReceiver(stateReceiver,intentToReceiveFilter);
    }

    /**
     * Set up Connection between Recorder Service and SettingFragment
     */
    private ServiceConnection connection = new SettingServiceConnection(this);

    /**
     * Sends the store page address as plain text through ACTION_SEND without a chooser. If no app
     * can handle it, startActivity throws ActivityNotFoundException.
     */
    private void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction( Intent.ACTION_SEND );
        sendIntent.putExtra( Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.obnerel.livestreamfb");
        sendIntent.setType("text/plain");
        startActivity( sendIntent );
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }

    /**
     * Receives the chosen label from the resolution dialog that onClick registers, and shows it as
     * given without reading RESOLUTION_SIZE again.
     */
    @Override
    public void onResolutionChanged(String resolution) {
        resolutionText.setText(resolution);
    }

    /**
     * Request screen capture
     */
    private void requestScreenCapture(){
        // While a recording is running, this stops it and hands the file to MediaScanHelper.
        // Otherwise it asks the user for screen capture with request code 101, the same code the
        // overlay-settings request uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (recorder.isRecording()) {
                recorder.stopRecording();

                //Scan file after recording for showing on Player
                MediaScanHelper.scanFile(getActivity(), recorder.getOutputPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                projectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                startActivityForResult(captureIntent, 101);
            }
        }
    }

    /**
     * Start recording with app
     */
    final void startRecording(){

        // Builds a command line for the system screenrecord tool with a fixed 720x1280 size, a
        // 5000000 bit rate, the timer as the time limit and a timestamped .mp4 path. Example: with
        // timerSeconds 60 the command reads /system/bin/screenrecord --size 720x1280 --bit-rate
        // 5000000 --time-limit 60, then a space and the file path.
        StringBuilder command = new StringBuilder();
        command.append("/system/bin/screenrecord");
        // timerSeconds comes from the timer preference, default 60, which setupRecorder and
        // ScreenshotFragment read.
        String dur = Integer.toString(SettingFragment.timerSeconds);

        command.append(" --size ");
        command.append("720");
        command.append("x");
        command.append("1280");
        command.append(" --bit-rate ");
        command.append("5000000");
        if (dur != null) {
            command.append(" --time-limit ");
            command.append(dur);
        }

        // The directory string is joined directly to the name, so getOutputDirectory must end with
        // a path separator for the file to land inside it.
        fileName = RecorderService.getOutputDirectory()
                + (new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)).format(new Date())
                + ".mp4";
        Log.e("test23", "nameFile : " + fileName);
        command.append(' ');
        command.append(fileName);

        Log.d("TAG", "comamnd: " + command.toString());

        try {
            // The command reaches RootCommandTask as ASCII bytes, and RootTaskCallback posts
            // end_record_rooted when the task finishes.
            recordTask = new RootCommandTask(this, command.toString().getBytes("ASCII"), new RootTaskCallback(this));
            recordTask.execute(new Boolean[0]);
            // The floating view is told recording started as soon as the task is launched, not
            // when the command succeeds.
            CustomFloatingViewService.getInstance().onRecordingStarted();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the three row ids whose listeners setupRecorder attached; other ids do
        // nothing.
        switch (v.getId()){
            case R.id.rl_share:
                TrackerHelper.getInstance(getActivity()).logEvent(getActivity(), "Main Screen", "Settings Screen",
                        "Click share app");
                shareApp();
                break;
            case R.id.rl_rate:
                TrackerHelper.getInstance(getActivity()).logEvent(getActivity(), "Main Screen", "Settings Screen",
                        "Click rate app");
                RateAppDialog rate = new RateAppDialog(getActivity());
                rate.show();
                break;
            case R.id.rl_resolution:
                TrackerHelper.getInstance(getActivity()).logEvent(getActivity(), "Main Screen", "Settings Screen",
                        "Click resolution");
                // A new dialog is made on each click, with this fragment as the listener that
                // receives the result through onResolutionChanged.
                resolutionDialog = new ResolutionDialog(getActivity());
                resolutionDialog.setListener(this);
                resolutionDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the binding made in setupRecorder. The receiver is unregistered in a try because
        // unregistering a receiver that is not registered throws.
        getActivity().unbindService(connection);
        try {
            getActivity().unregisterReceiver(stateReceiver );
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
