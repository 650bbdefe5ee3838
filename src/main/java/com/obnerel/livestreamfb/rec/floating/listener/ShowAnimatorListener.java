/*
 * One method with no arguments, called on the main thread for each tick.
 */
package com.obnerel.livestreamfb.rec.floating.listener;

/**
 * Ticked once a second by RecorderController while a recording runs.
 */
public interface ShowAnimatorListener {
    void onTick();
}
