/*
 * Listener for one recording into a given file, owned by StartVideoActivity. The start event and
 * each progress report refresh the activity's notification. On completion, the progress UI is
 * hidden on the main thread. After that, an error deletes the file, and success asks the media
 * scanner to index it.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.content.Intent;
import android.net.Uri;

import com.obnerel.livestreamfb.rec.recorder.RecorderListener;

import java.io.File;

class RecordingCallback implements RecorderListener {
    long firstTimestamp;
    final StartVideoActivity activity;
    final File file;

    RecordingCallback(StartVideoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
        this.firstTimestamp = 0;
    }

    private void dismissProgress() {
         this.activity.hideProgress();
    }

    @Override
    public void onStarted() {
        this.activity.notificationHelper.update();
    }

    @Override
    public void onProgress(long timestamp) {
        // Stores the timestamp of the first progress call; a later call replaces it only while the
        // stored value is not positive.
        if (this.firstTimestamp <= 0) {
            this.firstTimestamp = timestamp;
        }
        this.activity.notificationHelper.update();
    }

    @Override
    public void onComplete(Throwable error) {
         this.activity.runOnUiThread(() -> RecordingCallback.this.dismissProgress());
        if (error != null) {
            error.printStackTrace();
            this.file.delete();
            return;
        }
        this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").addCategory("android.intent.category.DEFAULT").setData(Uri.fromFile(this.file)));
    }
}
