/*
 * Plain public fields read by FloatingViewManager.addView and moveToEdge. A new instance places
 * the icon at x 0 and half the screen height, then animates it to the nearer edge.
 */
package com.obnerel.livestreamfb.rec.floating.manager;

/**
 * How FloatingViewManager places the icon. initX/initY are in pixels from the bottom-left
 * corner; Integer.MIN_VALUE means unset.
 */
public class FloatingViewConfig {
    /** 1.0f circle, 1.4142f rectangle (a corner reaches sqrt(2) times the half width). */
    public float shape = 1.0f;
    /** Pixels the icon may rest past the screen edge. */
    public int margin = 0;
    /** 0 nearest edge, 1 left, 2 right, 3 stays where dropped. */
    public int moveDirection = 0;
    public int initX = Integer.MIN_VALUE;
    public int initY = Integer.MIN_VALUE;
    /** Animates the first move to the edge. */
    public boolean animation = true;
}
