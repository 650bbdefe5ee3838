package com.obnerel.livestreamfb.rec.screens.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.AppPreferences;

/**
 * Returns RESULT_OK to its caller once storage, audio and overlay access are held. Returns
 * RESULT_CANCELED when Cancel is tapped.
 */
public class RequestPermActivity extends AppCompatActivity implements View.OnClickListener {
    private Button cancelButton, okButton;
    private static final String logTag = RequestPermActivity.class.getName();
    private static final String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    private void initAds() {
        AdsManager.initialize(this);
    }

    private void bindButtons() {
        okButton = findViewById(R.id.btn_oke_activity_permission);
        cancelButton = findViewById(R.id.btn_cancel_activity_permission);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The result arrives in onRequestPermissionsResult, which does not check code 12345.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 12345);
    }

    /**
     * Opens the app details settings screen. This happens only on M+ and only while a required
     * permission is missing. The return is handled as request 11111. It opens in this task, so
     * the result arrives when the user comes back.
     */
    private void openOverlaySettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(requiredPermissions)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, 11111);
            }
        }
    }


    /**
     * Stops at the first missing permission. Below M, or with no arguments, it returns true.
     */
    public boolean hasPermissions(String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }
        }

        return hasAllPermissions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Back from app details: with both permissions now held and overlay granted, stores
            // 1111 under "ENABLE_PERMISSION" and returns OK. With both held but no overlay access,
            // it waits for OK. If permissions are still missing, it closes, since the system
            // dialog would not show again.
            case 11111:
                if (hasPermissions(requiredPermissions)) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        if (Settings.canDrawOverlays(this)) {
                            AppPreferences.putInt("ENABLE_PERMISSION", 1111, this);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                break;
            case 1000:
                // Back from overlay settings: finishes either way, with OK set only if overlay
                // access was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        AppPreferences.putInt("ENABLE_PERMISSION", 1111, this);
                        setResult(RESULT_OK, getIntent());
                    }
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_activity_permission:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            case R.id.btn_oke_activity_permission:
                // Below M permissions are granted at install, so OK returns at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermissions();
                } else {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
            default: return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Permissions without a rationale are either granted or denied with "never ask again"
        int neverAskCount = 0;
        int grantedCount = 0;

        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                } else {
                    neverAskCount++;
                }
            }
        }

        if (neverAskCount == 0) {
            if (grantedCount == permissions.length) {
                Log.e(logTag, "Xin quyền:  ");

                // With both permissions granted, moves on to the overlay settings screen. If
                // overlay access is already held, it returns OK and closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1000);
                    } else {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
            } else {
                Log.e(logTag, "Không xin quyền: ");
                finish();
            }
        } else {
            Log.e(logTag, "Never_again: ");
            // The system dialog will not show again, so the settings screen is opened; its return
            // is handled as request 11111.
            openOverlaySettings();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On Android 8.0 the base activity is created with the target SDK temporarily set to 26
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ApplicationInfo appInfo = getApplicationInfo();
            int originalTargetVersion = appInfo.targetSdkVersion;
            // Restored right after super.onCreate, so only the base activity's creation sees
            // target 26.
            appInfo.targetSdkVersion = Build.VERSION_CODES.O;
            super.onCreate(savedInstanceState);
            appInfo.targetSdkVersion = originalTargetVersion;
        } else {
            super.onCreate(savedInstanceState);
        }

        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_request_permissions);
        initAds();

        // If a permission is missing, or only overlay access is, the buttons are bound and the
        // activity waits for the user. If everything including overlay is held, it returns OK and
        // closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                bindButtons();
                return;
            } else {
                if (Settings.canDrawOverlays(this)) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                    return;
                } else {
                    bindButtons();
                    return;
                }
            }
        }

        // Below M runtime permissions and overlay access need no request, so OK is returned
        // immediately.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
