/*
 * Sets and clears a flag on the given VideoListFragment around one animation, writing the field
 * directly. A cancelled animation also reaches onAnimationEnd, so the flag is cleared then too.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Holds slideInLocked while the start button slides in.
 */
class ShowButtonListener extends AnimatorListenerAdapter {
    final VideoListFragment fragment;

    ShowButtonListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.slideInLocked = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.slideInLocked = false;
    }
}
