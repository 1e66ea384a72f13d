package com.jetbrains.python.sdk.skeletons;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkeletonVersionChecker {
  private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)");

  private SkeletonVersionChecker() {
  }

  /**
   * @return the helper's "major.minor" version as one number (major * 256 + minor), 0 when the text is none
   */
  public static int fromVersionString(String text) {
    Matcher matcher = VERSION.matcher(text);
    return matcher.matches() ? Integer.parseInt(matcher.group(1)) * 256 + Integer.parseInt(matcher.group(2)) : 0;
  }
}
