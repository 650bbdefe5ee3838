/*
 * slideOutLocked is true from the animation's start until its end, and the end also fires after a
 * cancel, so a cancelled slide still clears the flag.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Holds slideOutLocked while the start button slides out.
 */
class HideButtonListener extends AnimatorListenerAdapter {
    final VideoListFragment fragment;

    HideButtonListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.slideOutLocked = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.slideOutLocked = false;
    }
}
