/*
 * Splits a path-list environment variable into entries using the platform separator, dropping
 * empty ones.
 */
package com.jetbrains.python.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PythonEnvUtil {
  private PythonEnvUtil() {
  }

  public static List<String> getPathListFromEnv(Map<String, String> env, String name) {
    String value = env.get(name);
    // An unset variable gives null, while a set but empty one gives an empty list; "a::b" gives
    // [a, b].
    if (value == null) return null;
    List<String> result = new ArrayList<String>();
    for (String path : value.split(File.pathSeparator)) {
      if (!path.isEmpty()) result.add(path);
    }
    return result;
  }
}
