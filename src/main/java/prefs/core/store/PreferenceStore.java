/*
 * Reads integer values from the app's default shared preferences.
 */
package prefs.core.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reader of the app's default preferences (e.g. "timer").
 */
public class PreferenceStore {
  private final SharedPreferences prefs;

  private PreferenceStore(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static PreferenceStore getInstance(Context context) {
    // Each call builds a new wrapper rather than caching one; all of them read the same default
    // preferences, so instances are interchangeable.
    return new PreferenceStore(context);
  }

  public int getInt(String key, int defValue) {
    // Returns defValue when the key is absent; a value stored under the key with another type
    // makes SharedPreferences throw ClassCastException.
    return prefs.getInt(key, defValue);
  }
}
