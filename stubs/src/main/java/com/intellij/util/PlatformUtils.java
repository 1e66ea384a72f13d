// Stand-in for the host platform's PlatformUtils: the product played, from the property idea.platform.prefix.
package com.intellij.util;

public class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";

  public static String getPlatformPrefix() {
    // With the property unset this gives "default", whereas the platform's default prefix is
    // "idea".
    return System.getProperty(PLATFORM_PREFIX_KEY, "default");
  }

  private static boolean is(String prefix) {
    return prefix.equals(getPlatformPrefix());
  }

  public static boolean isIdeaUltimate() {
    return is("default");
  }

  public static boolean isIntelliJ() {
    return isIdeaUltimate() || is("community");
  }

  public static boolean isWebStorm() {
    return is("web");
  }

  public static boolean isPhpStorm() {
    return is("php");
  }
}
