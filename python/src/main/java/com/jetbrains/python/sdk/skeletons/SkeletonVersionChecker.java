/*
 * Turns a major.minor version string into one int that compares in version order.
 */
package com.jetbrains.python.sdk.skeletons;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkeletonVersionChecker {
  private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)");

  private SkeletonVersionChecker() {
  }

  public static int fromVersionString(String text) {
    Matcher matcher = VERSION.matcher(text);
    // The whole text must match; the result is major*256+minor, so "2.3" gives 515 and any other
    // text gives 0.
    return matcher.matches() ? Integer.parseInt(matcher.group(1)) * 256 + Integer.parseInt(matcher.group(2)) : 0;
  }
}
