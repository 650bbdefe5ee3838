// Stand-in for Flurry Analytics (servers not reachable): remote config. fetchConfig reads the key/values of the JSON object in the file named by the
// system property "flurry.config.file" (none or unreadable: onFetchError(false), as offline); activateConfig makes them
// visible to getString. Listeners are called on the main thread.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class FlurryConfig {

  private static final FlurryConfig INSTANCE = new FlurryConfig();

  private final List<FlurryConfigListener> listeners = new CopyOnWriteArrayList<>();
  private Map<String, String> fetched;
  private Map<String, String> active = new HashMap<>();

  private FlurryConfig() {
  }

  public static FlurryConfig getInstance() {
    return INSTANCE;
  }

  public void registerListener(FlurryConfigListener listener) {
    listeners.add(listener);
  }

  public void unregisterListener(FlurryConfigListener listener) {
    listeners.remove(listener);
  }

  /**
   * Reads the file on the calling thread, where the SDK fetches from its servers. Only the
   * listener calls are posted.
   */
  public void fetchConfig() {
    Map<String, String> values = new HashMap<>();
    try {
      String path = System.getProperty("flurry.config.file");
      JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        values.put(key, json.get(key).toString());
      }
    } catch (Exception e) {
      post(listener -> listener.onFetchError(false));
      return;
    }
    final boolean changed = !values.equals(active);
    synchronized (this) {
      fetched = values;
    }
    post(listener -> {
      if (changed) {
        listener.onFetchSuccess();
      } else {
        listener.onFetchNoChange();
      }
    });
  }

  /** Returns false when nothing fetched waits to be activated. */
  public boolean activateConfig() {
    synchronized (this) {
      if (fetched == null) {
        return false;
      }
      active = fetched;
      fetched = null;
    }
    post(listener -> listener.onActivateComplete(false));
    return true;
  }

  public synchronized String getString(String key, String defaultValue) {
    String value = active.get(key);
    return value != null ? value : defaultValue;
  }

  private void post(final Consumer<FlurryConfigListener> callback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      for (FlurryConfigListener listener : listeners) {
        callback.accept(listener);
      }
    });
  }
}
