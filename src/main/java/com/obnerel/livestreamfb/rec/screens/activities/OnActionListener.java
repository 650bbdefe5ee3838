/*
 * Single-method callback that takes no arguments and returns nothing; the holder decides when
 * perform runs.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

public interface OnActionListener {
    void perform();
}
