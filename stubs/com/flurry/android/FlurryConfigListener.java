// Stand-in for Flurry Analytics (servers not reachable): told of config fetches and activations.
package com.flurry.android;

public interface FlurryConfigListener {

  void onFetchSuccess();

  void onFetchNoChange();

  void onFetchError(boolean isRetrying);

  void onActivateComplete(boolean isCache);
}
