// Stand-in for the host platform's ProjectRootManager: the project's content is its directory, its one module's.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectRootManager {
  private final Project myProject;

  private ProjectRootManager(Project project) {
    myProject = project;
  }

  public static ProjectRootManager getInstance(Project project) {
    return new ProjectRootManager(project);
  }

  public ProjectFileIndex getFileIndex() {
    return new ProjectFileIndex() {
      public boolean isInContent(VirtualFile file) {
        return file.getPath().startsWith(myProject.getBasePath() + "/");
      }

      public Module getModuleForFile(VirtualFile file) {
        return isInContent(file) ? ModuleManager.getInstance(myProject).getModules()[0] : null;
      }
    };
  }
}
