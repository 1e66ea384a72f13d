// Stand-in for the host platform's StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean startsWithIgnoreCase(String str, String prefix) {
    return str.regionMatches(true, 0, prefix, 0, prefix.length());
  }

  public static String notNullize(String s, String defaultValue) {
    return s == null ? defaultValue : s;
  }

  public static boolean equals(CharSequence s1, CharSequence s2) {
    return s1 == null ? s2 == null : s2 != null && s1.toString().contentEquals(s2);
  }

  public static String toLowerCase(String s) {
    return s.toLowerCase(java.util.Locale.ROOT);
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.trim().isEmpty();
  }

  public static String nullize(String s) {
    return isEmpty(s) ? null : s;
  }

  public static String nullize(String s, boolean nullizeSpaces) {
    return nullizeSpaces ? (isEmptyOrSpaces(s) ? null : s) : nullize(s);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static String trimEnd(String s, String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  public static String capitalize(String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static int countChars(String text, char c) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == c) count++;
    }
    return count;
  }

  public static boolean isQuotedString(String s) {
    return s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(s.length() - 1) == s.charAt(0);
  }
}
