/*
 * Onboarding screen that gates entry to MainActivity on two grants: the runtime group of storage
 * read, audio recording and camera, and the draw-over-other-apps setting. onCreate first tries to
 * skip straight to MainActivity, then syncs the UI from the current grants. Each grant swaps its
 * request button for a done button, and Get Start is enabled only once both storageGranted and
 * overlayGranted are true. The runtime grant comes back through onRequestPermissionsResult and the
 * overlay grant through onActivityResult with request code 1000, and both update the same flags
 * and views.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.ScreenUtils;
import com.obnerel.livestreamfb.rec.util.WelcomePrefs;

public class PermissionActivity extends AppCompatActivity {


    /**
     * Page indicator image; every path that finds both grants held switches it to dot2.
     */
    @BindView(R.id.iv_dot)
    ImageView ivDot;
    /**
     * An ImageView despite its name; setupStatusBar sizes it to the status bar height so the
     * content starts below the translucent status bar.
     */
    @BindView(R.id.tv_status_permission)
    ImageView tvStatusBar;
    /**
     * Enabled and restyled by whichever path finds both flags set; its clicks go through onClick
     * to onStartClicked.
     */
    @BindView(R.id.btn_get_start)
    Button btnGetStart;
    @BindView(R.id.btn_set_active)
    Button btnActivePer;
    @BindView(R.id.btn_set_permission)
    Button btnSetPermisson;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.ln_permisssion_act)
    LinearLayout lnPerAct;

    /**
     * Each done button replaces its request button once that grant is held; whenever one of a pair
     * changes visibility, the other is set the opposite way.
     */
    @BindView(R.id.btn_set_permission_done)
    Button btnSetPermissonDone;
    @BindView(R.id.btn_set_active_done)
    Button btnActivePerDone;

    /**
     * Assigned in onCreate before checkPermissionsAndProceed, which may call openMainActivity, and
     * that method needs it.
     */
    private WelcomePrefs sessionManager;
    /**
     * These flags gate Get Start. Each path that sets one of them to true also checks the other,
     * so the button is enabled by whichever grant arrives last.
     */
    private boolean storageGranted = false;
    private boolean overlayGranted = false;
    /**
     * Mirrors storageGranted and is read only by the final log line in onRequestPermissionsResult.
     */
    private boolean permissionsGranted = false;
    protected static int storageRequestCode = 10050;
    protected static int overlayRequestCode = 10050;

    /**
     * Below M there are no runtime grants, so the || short-circuits and MainActivity opens at
     * once. On M and above, && binds tighter than ||, so all four checks must pass. onCreate keeps
     * running after this returns, so the UI updates that follow still run on the finishing
     * activity.
     */
    private void checkPermissionsAndProceed() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && Settings.canDrawOverlays(this)) {
            openMainActivity();
        }

    }

    /**
     * Reads the current overlay grant into the UI. onCreate calls this before updateStorageUi,
     * while storageGranted is still false, so here it only sets overlayGranted and swaps the
     * overlay buttons; updateStorageUi then enables Get Start if both grants hold. Every exit
     * stores false under "Save_permission_draw".
     */
    private void updateOverlayUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AppPreferences.putBoolean("Save_permission_draw", false, this);
                return;
            } else {
                btnActivePer.setVisibility(View.GONE);
                btnActivePerDone.setVisibility(View.VISIBLE);
                overlayGranted = true;
                if (!storageGranted) {
                    AppPreferences.putBoolean("Save_permission_draw", false, this);
                    return;
                }
            }
        } else {
            // Below M the overlay setting is not checked and is treated as granted.
            btnActivePer.setVisibility(View.GONE);
            btnActivePerDone.setVisibility(View.VISIBLE);
            overlayGranted = true;
            if (!storageGranted) {
                AppPreferences.putBoolean("Save_permission_draw", false, this);
                return;
            }
        }
        // Reached only when both grants are held: enables Get Start, turns its text white and
        // switches the dot and background drawables.
        btnGetStart.setEnabled(true);
        btnGetStart.setTextColor(Color.parseColor("#ffffff"));
        ivDot.setImageResource(R.drawable.dot2);
        btnGetStart.setBackgroundResource(R.drawable.bg_next);

        AppPreferences.putBoolean("Save_permission_draw", false, this);
    }

    /**
     * Wrapping the string in <u> tags makes Html.fromHtml render it underlined. The ads wrapper is
     * also initialised here, once per onCreate.
     */
    private void setupServiceText() {
        String s = "<u>" + getResources().getString(R.string.service) + "</u>";
        tvService.setText(Html.fromHtml(s));
        AdsManager.initialize(this);
    }

    private void setupStatusBar() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(PermissionActivity.this);
        if (statusBarHeight > 0) {
            // The cast requires the spacer's parent to be a LinearLayout, or it throws
            // ClassCastException. A height of zero or less keeps the layout's own height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvStatusBar.getLayoutParams();
            params.height = statusBarHeight;
            tvStatusBar.setLayoutParams(params);
        }
        tvStatusBar.setImageResource(R.color.mautrang);
    }

    /**
     * Marks the first launch as done before leaving; finish() removes this screen, so Back from
     * MainActivity does not return here.
     */
    private void openMainActivity() {
        sessionManager.setFirstTimeLaunch(false);
        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The three runtime permissions are requested as one group with request code 1.
     * onRequestPermissionsResult ignores the code and judges each permission by its current state.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
    }

    /**
     * Below M the condition is false and nothing changes; on those versions
     * checkPermissionsAndProceed has already opened MainActivity.
     */
    public void updateStorageUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            storageGranted = true;
            permissionsGranted = true;
            btnSetPermisson.setVisibility(View.GONE);
            btnSetPermissonDone.setVisibility(View.VISIBLE);
            if (overlayGranted) {
                btnGetStart.setEnabled(true);
                btnGetStart.setTextColor(Color.parseColor("#ffffff"));
                ivDot.setImageResource(R.drawable.dot2);
                btnGetStart.setBackgroundResource(R.drawable.bg_next);

            }

        }
    }

    /**
     * With no ids, this handler is reached from the three buttons that the binding class wires to
     * it; any other id falls to default and does nothing.
     */
    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_set_permission:

                requestStoragePermissions();

                break;
            case R.id.btn_get_start:
                onStartClicked();

                break;

            case R.id.btn_set_active:

                requestOverlayPermission();

                break;

            default:
                break;
        }
    }

    /**
     * On M and above, if any grant is missing, both requests fire at once: the runtime dialog and,
     * only when overlay is still missing, the overlay settings screen. Otherwise it repeats
     * openMainActivity's steps with a fresh WelcomePrefs. Below M a click does nothing.
     */
    public void onStartClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this) || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
                requestOverlayPermission();
            } else {
                sessionManager = new WelcomePrefs(PermissionActivity.this);
                sessionManager.setFirstTimeLaunch(false);
                Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * On M and above this opens the per-app overlay settings screen only when the grant is
     * missing, and the result returns through onActivityResult with code 1000; if overlay is
     * already granted, nothing happens. Below M it marks overlay as granted at once and repeats
     * onActivityResult's UI steps.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1000);
            }

        } else {
            overlayGranted = true;
            btnActivePer.setVisibility(View.GONE);
            btnActivePerDone.setVisibility(View.VISIBLE);
            if (storageGranted) {
                btnGetStart.setEnabled(true);
                btnGetStart.setTextColor(Color.parseColor("#ffffff"));
                ivDot.setImageResource(R.drawable.dot2);
                btnGetStart.setBackgroundResource(R.drawable.bg_next);
            }
            AppPreferences.putBoolean("Save_permission_draw", false, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not used; the grant is read back from Settings.canDrawOverlays instead.
        if (requestCode == 1000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A refusal restores the request button so the user can try again.
                if (!Settings.canDrawOverlays(this)) {
                    btnActivePer.setVisibility(View.VISIBLE);
                    btnActivePerDone.setVisibility(View.GONE);
                    overlayGranted = false;
                    return;
                }
                overlayGranted = true;
                btnActivePer.setVisibility(View.GONE);
                btnActivePerDone.setVisibility(View.VISIBLE);
                if (!storageGranted) {
                    AppPreferences.putBoolean("Save_permission_draw", false, this);
                    return;
                }
            } else {
                overlayGranted = true;
                btnActivePer.setVisibility(View.GONE);
                btnActivePerDone.setVisibility(View.VISIBLE);
                if (!storageGranted) {
                    AppPreferences.putBoolean("Save_permission_draw", false, this);
                    return;
                }
            }
            btnGetStart.setEnabled(true);
            btnGetStart.setTextColor(Color.parseColor("#ffffff"));
            ivDot.setImageResource(R.drawable.dot2);
            btnGetStart.setBackgroundResource(R.drawable.bg_next);

            AppPreferences.putBoolean("Save_permission_draw", false, this);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes only this screen, without opening MainActivity or changing the first-launch flag.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw under it; setupStatusBar then fills that
        // area with the spacer view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        sessionManager = new WelcomePrefs(this);
        // The content must be set before ButterKnife.bind, and binding must come before the setup
        // and update calls because each of them touches bound views.
        setContentView(R
                .layout.activity_permission);
        ButterKnife.bind(this);
        setupServiceText();
        setupStatusBar();
        checkPermissionsAndProceed();
        updateOverlayUi();
        updateStorageUi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Permissions without a rationale are either granted or denied with "never ask again"
        int neverAskAgainCount = 0, grantedCount = 0;
        // Example with the three permissions: camera denied once has a rationale and is skipped,
        // giving grantedCount 2 and neverAskAgainCount 0; 2 is not 3, so the request button comes
        // back. Camera denied with never ask again gives neverAskAgainCount 1, and the app details
        // screen opens instead.
        for (int j = 0; j < permissions.length; j++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[j])) {
                if (ActivityCompat.checkSelfPermission(this, permissions[j]) == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                } else {
                    neverAskAgainCount++;
                }
            }
        }

        if (neverAskAgainCount == 0) {
            if (grantedCount == permissions.length) {
                Log.e("PermissionActivity", "xin quyền: ");

                storageGranted = true;
                permissionsGranted = true;
                btnSetPermisson.setVisibility(View.GONE);
                btnSetPermissonDone.setVisibility(View.VISIBLE);
                if (overlayGranted) {
                    btnGetStart.setEnabled(true);
                    btnGetStart.setTextColor(Color.parseColor("#ffffff"));
                    ivDot.setImageResource(R.drawable.dot2);
                    btnGetStart.setBackgroundResource(R.drawable.bg_next);

                }
                // Only this branch writes this key, and it uses the key as spelled.
                AppPreferences.putBoolean("permisison_location", false, this);
            } else {
                Log.e("PermissionActivity", "không xin quyền: ");
                storageGranted = false;
                permissionsGranted = false;
                btnSetPermisson.setVisibility(View.VISIBLE);
                btnSetPermissonDone.setVisibility(View.GONE);
            }

        } else {
            Log.e("PermissionActivity", "never_again: ");
            storageGranted = false;
            permissionsGranted = false;
            btnSetPermisson.setVisibility(View.VISIBLE);
            btnSetPermissonDone.setVisibility(View.GONE);
            // The system dialog will not appear again, so the user is sent to the app's details
            // screen to grant the permissions there.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        Log.e("PermissionActivity", "onRequestPermissionsResult: "+ permissionsGranted );
    }

}
