/*
 * Writes the onboarding's first-launch flag as a boolean under "IsFirstTimeLaunch" in the private
 * "welcome" preferences file.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-launch flag of the onboarding.
 */
public class WelcomePrefs {
  private final SharedPreferences prefs;

  public WelcomePrefs(Context context) {
    prefs = context.getSharedPreferences("welcome", Context.MODE_PRIVATE);
  }

  public void setFirstTimeLaunch(boolean isFirstTime) {
    // apply() writes to disk in the background, but readers of the same preferences see the new
    // value at once.
    prefs.edit().putBoolean("IsFirstTimeLaunch", isFirstTime).apply();
  }
}
