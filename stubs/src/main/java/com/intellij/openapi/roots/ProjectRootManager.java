// Stand-in for the host platform's ProjectRootManager: the stand-in host's projects have no modules, so no file
// belongs to one.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;

public class ProjectRootManager {
  private static final ProjectRootManager ourInstance = new ProjectRootManager();

  public static ProjectRootManager getInstance(Project project) {
    return ourInstance;
  }

  public ProjectFileIndex getFileIndex() {
    return file -> null;
  }
}
