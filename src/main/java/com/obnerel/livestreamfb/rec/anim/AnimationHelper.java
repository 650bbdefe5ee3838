/*
 * Both public methods go through slide, which builds one translationY animator, sets its duration
 * and listener, and starts it at once.
 */
package com.obnerel.livestreamfb.rec.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view out through the bottom edge of its parent and back, reporting to the listener.
 */
public class AnimationHelper {

    public static void animateShow(View view, long duration, Animator.AnimatorListener listener) {
        // Translation 0 puts the view back at its laid-out position.
        slide(view, 0, duration, listener);
    }

    public static void animateHide(View view, long duration, Animator.AnimatorListener listener) {
        // The distance is the gap from the view's top to the parent's bottom: a view whose top is
        // 400 in a 1000-pixel parent moves 600 and ends just past the edge. The view must already
        // have a parent and be laid out.
        slide(view, ((View) view.getParent()).getHeight() - view.getTop(), duration, listener);
    }

    private static void slide(View view, float translationY, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }
}
