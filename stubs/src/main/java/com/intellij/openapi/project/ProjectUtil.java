// Stand-in for the host platform's ProjectUtil: the open project whose directory holds a file.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public class ProjectUtil {
  public static Project guessProjectForContentFile(VirtualFile file) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (!project.isDisposed() && file.getPath().startsWith(project.getBasePath() + "/")) return project;
    }
    return null;
  }
}
