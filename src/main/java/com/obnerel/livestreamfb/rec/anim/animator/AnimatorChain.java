/*
 * Keeps the added ObjectAnimators in order and passes each setting, start or cancel to all of them
 * at the moment of the call, so an animator added later misses the earlier settings.
 */
package com.obnerel.livestreamfb.rec.anim.animator;

import android.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the added animators together. Duration, repeat count and mode go to each animator, since
 * an AnimatorSet cannot repeat; set them after add.
 */
public class AnimatorChain {
  private final List<ObjectAnimator> animators = new ArrayList<>();

  public void add(ObjectAnimator animator) {
    animators.add(animator);
  }

  public void setDuration(long duration) {
    for (ObjectAnimator a : animators) a.setDuration(duration);
  }

  public void setRepeatCount(int count) {
    for (ObjectAnimator a : animators) a.setRepeatCount(count);
  }

  public void setRepeatMode(int mode) {
    for (ObjectAnimator a : animators) a.setRepeatMode(mode);
  }

  public void start() {
    // Each animator starts on its own, with no shared timing object; they run together only
    // because all of them start in this one pass.
    for (ObjectAnimator a : animators) a.start();
  }

  public void cancel() {
    for (ObjectAnimator a : animators) a.cancel();
  }
}
