/*
 * One callback with no arguments; FloatingViewManager calls it when a drag begins.
 */
package com.obnerel.livestreamfb.rec.floating.listener;

/**
 * Told when the menu must close: its fan-in ended or the icon started to be dragged.
 */
public interface HideAnimatorListener {
    void onMenuClosed();
}
