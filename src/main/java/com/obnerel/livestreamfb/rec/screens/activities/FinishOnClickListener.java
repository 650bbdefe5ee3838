/*
 * Click listener that closes the StartVideoActivity it was built with, whichever view was clicked.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final StartVideoActivity activity;

	FinishOnClickListener(StartVideoActivity screenActivity) {
		this.activity = screenActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
