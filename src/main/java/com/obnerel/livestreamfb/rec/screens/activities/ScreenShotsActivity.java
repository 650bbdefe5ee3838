/*
 * Takes a screenshot by briefly recording the screen. On creation it asks for screen-capture
 * permission. Once permission is granted, it records about one second of video to a temporary
 * file, pulls a frame from that video, saves the frame as a JPEG and opens PictureActivity on it.
 * Control passes from onCreate to onActivityResult with request code 1, to onRecordingFinished
 * after 1000 ms, and to showResultAndOpenPicture 500 ms after that. projectionManager and
 * floatingService are set in requestScreenCapture and read in the later steps. The floating view
 * is collapsed during capture and resumed afterwards, and ads are switched off while the activity
 * is paused.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.compat.Config;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.customview.floating.service.CustomFloatingViewService;
import com.obnerel.livestreamfb.rec.util.AdsManager;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.AppUtils;
import com.obnerel.livestreamfb.rec.util.CaptureState;
import com.obnerel.livestreamfb.rec.util.ScreenRecorder;
import com.obnerel.livestreamfb.rec.util.TrackerHelper;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotsActivity extends AppCompatActivity {

    private static final String TAG = ScreenShotsActivity.class.getName();
    /**
     * Non-null only while a capture is running; onRecordingFinished stops the recorder and clears
     * this field.
     */
    private ScreenRecorder recorder = null;
    /**
     * Absolute path of the last JPEG target, also stored in preferences under "PATH".
     */
    private String picturePath;
    /**
     * Projection obtained from the permission result and handed to the recorder.
     */
    private MediaProjection mediaProjection;
    private MediaProjectionManager projectionManager;
    /**
     * May be null; each use checks for null first.
     */
    private CustomFloatingViewService floatingService;

    /**
     * Asks for the sync frame at or before 10,000,000 microseconds into the video. The result is
     * null when no frame is found or when the retriever throws a RuntimeException.
     */
    private Bitmap extractVideoFrame(File videoPath) {
        // The absolute path is parsed into a Uri that has no scheme.
        String videoUri = Uri.parse(videoPath.getAbsolutePath()).toString();
        Bitmap frameBitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.parse(videoUri));
            frameBitmap = retriever.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }finally {
            // Runs after both success and failure, so the retriever is always released.
            try {
                retriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }
        return frameBitmap;
    }

    /**
     * Shows the system screen-capture prompt with request code 1, which onActivityResult matches,
     * then collapses the floating view if the service exists. Below Lollipop nothing happens. A
     * NullPointerException is only printed, and the activity then stays open.
     */
    private void requestScreenCapture() {
      try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                floatingService = CustomFloatingViewService.getInstance();
                projectionManager = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
                if (floatingService != null) {
                    floatingService.collapseFloating();
                }
            }

      }catch (NullPointerException e){
            e.printStackTrace();
      }
    }

    /**
     * Saves the bitmap as a quality-90 JPEG under Pictures/IKScreenshots. The path is stored under
     * "PATH" before writing, so it is set even if writing fails. Returns false, and removes the
     * file, when the bitmap is null or could not be written.
     */
    private boolean saveScreenshot(Bitmap imageToSave) {
        String root = Environment.getExternalStorageDirectory().toString()
                + "/"+Environment.DIRECTORY_PICTURES;
        File dir = new File(root + "/IKScreenshots");
        dir.mkdirs();
        // The name carries the time in milliseconds, for example "Image_1700000000000.jpg", so a
        // new screenshot never takes an earlier one's name. A name that is already taken is
        // deleted and overwritten.
        String fname = "Image_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fname);
        // Only logs the name and path of each file already in the directory; nothing there is
        // changed.
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile.length > 0) {
                    Log.e(TAG, "Name: "+listFile[i].getName()+" path= "+listFile[i].getPath()+" length= "+listFile.length);
                }
            }
        }
        picturePath = file.getAbsolutePath();
        AppPreferences.putString("PATH", picturePath, this);
        if (file.exists())
            file.delete();
        boolean saved = false;
        // try-with-resources closes the stream even when compress throws. A null bitmap throws
        // inside this block, the exception is caught below, and saved stays false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = imageToSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!saved)
            file.delete();
        return saved;
    }

    /**
     * Stops and drops the recorder, then reads the file 500 ms later through a Handler on the
     * current (main) looper.
     */
    private void onRecordingFinished(final File file) {
        recorder.stopRecording();
        recorder = null;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showResultAndOpenPicture(file);
            }
        }, 500);
    }

    /**
     * Order: the frame is saved, the floating view is shown, PictureActivity is opened, this
     * activity finishes, and the temporary video is deleted. A null file does nothing. When no
     * frame was saved, neither the success message nor PictureActivity is shown.
     */
    private void showResultAndOpenPicture(File file) {
        if(file != null) {
            boolean saved = saveScreenshot(extractVideoFrame(file));
            if (saved)
                Toast.makeText(ScreenShotsActivity.this,getResources().getString(R.string.screenshots_succes),Toast.LENGTH_SHORT).show();
            if (floatingService != null){
                floatingService.resumeFloating();
            }
            Intent picture = new Intent(this,PictureActivity.class);
            // The path is read back from preferences, where saveScreenshot stored it just before.
            picture.putExtra(CaptureState.mediaType,AppPreferences.getString("PATH",this));
            // The key is also used as the extra's value.
            picture.putExtra(CaptureState.completeAction,CaptureState.completeAction);
            if (saved)
                startActivity(picture);
            finish();
           if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the capture request is handled here; other request codes go straight
        // to the super call.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           try {
               // getMediaProjection returns null when the prompt was not accepted. That case is
               // logged as a cancel, restores the floating view and finishes without reaching the
               // super call.
               mediaProjection = projectionManager.getMediaProjection(resultCode, data);
               if (mediaProjection == null) {
                   TrackerHelper.getInstance(ScreenShotsActivity.this).logEvent(ScreenShotsActivity.this,"First Notification Screen","Small View","Click Start Screenshot","Click Cancel");
                   if (floatingService != null){
                       floatingService.resumeFloating();
                   }
                   finish();
                   return;
               } else {
                   // A non-OK result that still yields a projection does nothing further.
                   if(resultCode == RESULT_OK) {
                       if (floatingService != null) {
                           floatingService.collapseFloating();
                       }
                       TrackerHelper.getInstance(ScreenShotsActivity.this).logEvent(ScreenShotsActivity.this,"First Notification Screen","Small View","Click Start Screenshot","Click Start");
                       try {
                           StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                           StrictMode.setVmPolicy(builder.build());
                           int width = AppUtils.getScreenWidth();
                           int height = AppUtils.getScreenHeight();
                           // The same file name is used for each capture; showResultAndOpenPicture
                           // deletes the file after the frame is saved.
                           final File file = new File(Environment.getExternalStorageDirectory(), "IKScreenshots.mp4");
                           final int bitrate = 6000000;
                           recorder = new ScreenRecorder(width, height, bitrate, 1, mediaProjection, file.getAbsolutePath(), this);
                           // Sending this task to the back before recording starts keeps this
                           // activity out of the recorded frames.
                           moveTaskToBack(true);
                           recorder.start();
                           // Recording stops 1000 ms after start, and the frame is read 500 ms
                           // later, about 1.5 s after start.
                           new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {onRecordingFinished(file);
                               }
                           }, 1000);
                       } catch (Exception e) {
                           // Setup failures are only printed, and the activity is not finished on
                           // this path.
                           e.printStackTrace();
                       }
                   }
               }
           }catch (Exception e){
                e.printStackTrace();
           }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture prompt is requested at once; this activity never sets a layout of its own.
        requestScreenCapture();
        Config.cc();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.deactivateAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.activateAds();
    }
}
