/*
 * Animation listener for StartVideoActivity. Each time an animation ends, it decrements the
 * activity's animationCount and posts a new task from createTask to the activity's handler after 1
 * ms. Start and repeat events are ignored.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.view.animation.Animation;

class StartVideoAnimationListener implements Animation.AnimationListener {
	final StartVideoActivity activity;

	StartVideoAnimationListener(StartVideoActivity startVideoActivity) {
		this.activity = startVideoActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.animationCount--;
		this.activity.handler.postDelayed(this.activity.createTask(), 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
