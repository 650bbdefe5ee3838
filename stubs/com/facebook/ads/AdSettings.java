// Stand-in for Facebook Audience Network 5.x (not served): test-device settings (no ads are served, so a test device changes nothing).
package com.facebook.ads;

public class AdSettings {

  public static void addTestDevice(String deviceIdHash) {
  }
}
