/*
 * Keeps only the view and makes it visible when the animation ends, which also happens after a
 * cancel. The service argument is not stored.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of one menu button's fan-out: the button shows at its place.
 */
class ShowMenuAnimatorListener extends AnimatorListenerAdapter {
    private final View view;

    ShowMenuAnimatorListener(CustomFloatingViewService service, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
