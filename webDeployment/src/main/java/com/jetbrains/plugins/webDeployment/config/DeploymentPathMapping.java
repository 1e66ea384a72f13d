/*
 * Links a local path, a deploy path and a web path for one server. It also works out what is left
 * of a given path once a mapping's base is cut off its front.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentPathMapping {
  private String myLocalPath = "";
  private String myDeployPath = "";
  private String myWebPath = "/";

  public String getLocalPath() {
    return myLocalPath;
  }

  public void setLocalPath(String localPath) {
    myLocalPath = localPath;
  }

  public String getDeployPath() {
    return myDeployPath;
  }

  public void setDeployPath(String deployPath) {
    myDeployPath = deployPath;
  }

  public String getWebPath() {
    return myWebPath;
  }

  public void setWebPath(String webPath) {
    myWebPath = webPath;
  }

  @Nullable
  public String getPathRemainderForWeb(@NotNull String webPath) {
    return getRemainder(myWebPath, webPath, false);
  }

  @Nullable
  public String getPathRemainderForLocal(@NotNull String localPath) {
    return getRemainder(myLocalPath, localPath, false);
  }

  @Nullable
  static String getRemainder(@Nullable String base, @NotNull String path, boolean ignoreCase) {
    String prefix = trimSlashes(StringUtil.notNullize(base, ""));
    String rest = trimSlashes(path);
    if (prefix.isEmpty()) {
      return rest;
    }
    if (!rest.regionMatches(ignoreCase, 0, prefix, 0, prefix.length())) {
      return null;
    }
    if (rest.length() == prefix.length()) {
      return "";
    }
    return rest.charAt(prefix.length()) == '/' ? rest.substring(prefix.length() + 1) : null;
  }

  private static String trimSlashes(String path) {
    // Backslashes become slashes first, so Windows-style and Unix-style paths compare alike.
    String result = path.replace('\\', '/');
    int start = 0;
    int end = result.length();
    while (start < end && result.charAt(start) == '/') start++;
    while (end > start && result.charAt(end - 1) == '/') end--;
    return result.substring(start, end);
  }
}
