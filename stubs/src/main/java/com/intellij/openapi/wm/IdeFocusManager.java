// Stand-in for the host platform's IdeFocusManager.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  /**
   * The project is ignored, and one shared instance is returned.
   */
  public static IdeFocusManager getInstance(Project project) {
    return ourInstance;
  }
}
