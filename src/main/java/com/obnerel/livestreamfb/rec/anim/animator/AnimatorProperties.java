/*
 * Property names that ObjectAnimator turns into setter calls by name, so a misspelling fails only
 * at run time.
 */
package com.obnerel.livestreamfb.rec.anim.animator;

/**
 * View property names for ObjectAnimator.ofFloat.
 */
public class AnimatorProperties {
  public static final String TRANSLATION = "translationY";
  public static final String SCALE_X = "scaleX";
  public static final String SCALE_Y = "scaleY";
}
