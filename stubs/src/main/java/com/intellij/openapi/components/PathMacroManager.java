// Stand-in for the host platform's PathMacroManager: the project directory in paths written as $PROJECT_DIR$ and back.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles only $PROJECT_DIR$, whereas the platform's manager also knows macros such as
 * $MODULE_DIR$ and user path variables.
 */
public class PathMacroManager {
  public static final String PROJECT_DIR_MACRO = "PROJECT_DIR";
  private final String myBasePath;

  private PathMacroManager(Project project) {
    myBasePath = project == null ? null : PathUtil.toSystemIndependentName(project.getBasePath());
  }

  /**
   * A new instance on each call, not one shared service as in the platform.
   */
  public static PathMacroManager getInstance(Project project) {
    return new PathMacroManager(project);
  }

  public String expandPath(String path) {
    if (path == null || myBasePath == null) return path;
    ExpandMacroToPathMap map = new ExpandMacroToPathMap();
    map.addMacroExpand(PROJECT_DIR_MACRO, myBasePath);
    return map.substitute(path, true);
  }

  public String collapsePath(String text) {
    if (text == null || myBasePath == null) return text;
    return text.replaceAll("(?<![^\\s\"'=])" + Pattern.quote(myBasePath) + "(?=$|[/\\s\"'])",
                           Matcher.quoteReplacement("$" + PROJECT_DIR_MACRO + "$"));
  }
}
