/*
 * A single callback with no arguments; implementers do their follow-up work in onRootTaskDone.
 */
package com.obnerel.livestreamfb.rec.callback;

/**
 * Told when the root recording command has finished.
 */
public interface RootCallback {
  void onRootTaskDone();
}
