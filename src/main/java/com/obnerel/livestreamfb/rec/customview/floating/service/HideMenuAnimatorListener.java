/*
 * Passes the end of an animation to onMenuClosed. The view argument is not kept, and
 * onAnimationEnd also fires after a cancel, so a cancelled fan-in still reports a closed menu.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.obnerel.livestreamfb.rec.floating.listener.HideAnimatorListener;

/**
 * End of one menu button's fan-in: the menu is closed.
 */
class HideMenuAnimatorListener extends AnimatorListenerAdapter {
    private final HideAnimatorListener listener;

    HideMenuAnimatorListener(HideAnimatorListener listener, View view) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onMenuClosed();
    }
}
