/*
 * Splits PATH on colons and returns true at the first directory holding a file named su. No PATH
 * gives false.
 */
package com.obnerel.livestreamfb.rec.util;

import java.io.File;

/**
 * Root check: is an su binary on the PATH.
 */
public class RootChecker {
  public static boolean isRooted() {
    String path = System.getenv("PATH");
    if (path == null) return false;
    for (String dir : path.split(":")) {
      if (new File(dir, "su").exists()) return true;
    }
    return false;
  }
}
