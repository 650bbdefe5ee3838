/*
 * A self-reposting Runnable on a main-looper Handler calls onTick and schedules itself one second
 * later, so the ticks go on until stop removes it.
 */
package com.obnerel.livestreamfb.rec.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnerel.livestreamfb.rec.floating.listener.ShowAnimatorListener;

/**
 * Ticks the listener once a second on the main thread from start() until stop().
 */
public class RecorderController {
    private final ShowAnimatorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onTick();
            handler.postDelayed(this, 1000);
        }
    };

    /** Built before the service has a Context: nothing here uses it. */
    public RecorderController(Context context, ShowAnimatorListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing first keeps a second start from running two chains, which would tick twice a
        // second.
        handler.removeCallbacks(tick);
        // The first tick comes one second after start, not at once.
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
