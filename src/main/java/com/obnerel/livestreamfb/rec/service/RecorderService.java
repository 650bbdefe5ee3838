/*
 * A started, bound Android service that keeps the state for one screen recording. onCreate starts
 * a background HandlerThread and creates a MediaRecorder, and onDestroy releases both. Clients
 * reach the service through RecorderBinder to call setVideoConfig, isRecording, stopRecording and
 * the output-path helpers. The recording flag decides whether stopRecording does any work.
 */
package com.obnerel.livestreamfb.rec.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;

import java.io.File;

public class RecorderService extends Service {
    private static final String TAG = RecorderService.class.getName();
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private HandlerThread thread;
    private File outputFile;
    private boolean recording;
    /**
     * These defaults hold until setVideoConfig replaces them; frameRate starts at 0.
     */
    private int videoWidth = 720;
    private int videoHeight = 1080;
    private int frameRate;

    /**
     * Returns the folder path, ending in a slash, and creates the folder when it is missing. This
     * happens only while external storage reports MEDIA_MOUNTED; in any other state the result is
     * null.
     */
    public static String getOutputDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String parent = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenRecorderSS/";
            if (!new File(parent).exists()) {
                new File(parent).mkdirs();
            }
            return parent;
        }
        return null;
    }

    public void setVideoConfig(int width, int height, int frameRate) {
        videoWidth = width;
        videoHeight = height;
        this.frameRate = frameRate;

    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns false with no side effects when no recording is running. Otherwise it clears the
     * flag first, then stops and resets the recorder so the same instance can be configured again,
     * and finally releases the virtual display and the projection.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean stopRecording() {
        if (!recording) {
            return false;
        }
        recording = false;
        mediaRecorder.stop();
        mediaRecorder.reset();
        virtualDisplay.release();
        mediaProjection.stop();

        return true;
    }

    /**
     * Builds a File from the output folder, so the path it returns has no trailing slash.
     */
    public String getOutputPath() {
        outputFile = new File(getOutputDirectory());
        return outputFile.getPath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is created for the lifetime of the service and is quit in onDestroy.
        thread = new HandlerThread("service_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        recording = false;
        mediaRecorder = new MediaRecorder();
    }


    @Override
    public void onDestroy() {
        // A running recording is stopped first; then the recorder and the thread go with the service.
        stopRecording();
        mediaRecorder.release();
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but every binder points at this same service.
        return new RecorderBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }
}
