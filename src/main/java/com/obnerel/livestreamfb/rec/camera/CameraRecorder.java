/*
 * The service builds it, calls initialize to join CameraManager's singleton, and then drives it
 * through setPaused. update compares the wanted state (running and switched on) with whether a
 * camera is open, and it either opens the camera and adds the overlay window or removes the window
 * and frees the camera. The preview starts only in surfaceCreated, once the window manager has
 * built the surface.
 */
package com.obnerel.livestreamfb.rec.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The front camera's preview in a small overlay window, shown while a recording runs (not
 * paused) and CameraManager's switch is on, so the screen recording takes it in.
 */
public class CameraRecorder implements SurfaceHolder.Callback {
    private final Context context;
    /**
     * Starts paused, so nothing is shown until setPaused(false).
     */
    private boolean paused = true;
    private Camera camera;
    private SurfaceView preview;

    public CameraRecorder(Context context) {
        this.context = context;
    }

    public void initialize() {
        CameraManager.init(context);
        // Registering here lets CameraManager.setCameraEnabled reach this recorder's update.
        CameraManager.getInstance().recorder = this;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        update();
    }

    public void stopRecording() {
        setPaused(true);
    }

    public void release() {
        stopRecording();
        // Stopping first removes the overlay and frees the camera, and only then does the recorder
        // unregister.
        CameraManager.getInstance().recorder = null;
    }

    void update() {
        boolean show = !paused && CameraManager.getInstance().enabled;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (show && camera == null) {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop keeps the last front camera it finds; with no front camera, id stays 0, the
            // first camera.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            try {
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                // No camera or no permission: the switch goes off (SettingFragmentReceiver).
                CameraManager.getInstance().enabled = false;
                context.sendBroadcast(new Intent("DISABLE_CAMERA").setPackage(context.getPackageName()));
                return;
            }
            preview = new SurfaceView(context);
            preview.getHolder().addCallback(this);
            // 96 dp wide with a height of 4/3 of that, so on a 2.0-density screen the window is
            // 192 by 256 pixels.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // The window takes neither focus nor touches, so taps and keys go to the app below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size * 4 / 3, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            // Pinned to the top-right corner of the screen.
            params.gravity = Gravity.TOP | Gravity.END;
            windowManager.addView(preview, params);
        } else if (!show && camera != null) {
            // The window goes first, then the camera is stopped and released; setting camera to
            // null lets the next show open it again.
            windowManager.removeView(preview);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // camera is set here because the surface callback is added only after a successful
            // open.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
