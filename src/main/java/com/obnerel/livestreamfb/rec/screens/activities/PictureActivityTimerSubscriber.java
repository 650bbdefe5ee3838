/*
 * Rx subscriber for a stream of Long ticks that closes PictureActivity. On tick 1, or on any
 * error, it hides the ads container, finishes the activity and unsubscribes. Other ticks and
 * completion do nothing.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.util.Log;
import android.view.View;

import rx.Subscriber;

class PictureActivityTimerSubscriber extends Subscriber<Long> {
  final PictureActivity pictureActivity;

  PictureActivityTimerSubscriber(PictureActivity pictureActivity) {
    super();
      this.pictureActivity = pictureActivity;
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onNext(Long tick) {
    if (tick.longValue() == 1L) {
      pictureActivity.adsContainer.setVisibility(View.GONE);
      pictureActivity.finish();
      // Unsubscribing stops any later ticks from reaching the finished activity.
      unsubscribe();
    }
  }

  @Override
  public void onError(Throwable e) {
    Log.e(PictureActivity.activityName, "onError: " + e.getMessage());
    e.getMessage();
    pictureActivity.adsContainer.setVisibility(View.GONE);
    pictureActivity.finish();
    unsubscribe();
  }
}
