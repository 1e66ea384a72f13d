// Stand-in for the host platform's ProjectRootManager: a file's module is the one with the innermost content root.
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

  /**
   * Each call makes a new manager, unlike the platform, which returns the project's single
   * service.
   */
  public static ProjectRootManager getInstance(Project project) {
    return new ProjectRootManager(project);
  }

  public ProjectFileIndex getFileIndex() {
    return new ProjectFileIndex() {
      public boolean isInContent(VirtualFile file) {
        return getModuleForFile(file) != null;
      }

      public Module getModuleForFile(VirtualFile file) {
        Module result = null;
        int length = -1;
        for (Module module : ModuleManager.getInstance(myProject).getModules()) {
          for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
            if ((file.getPath() + "/").startsWith(root.getPath() + "/") && root.getPath().length() > length) {
              result = module;
              length = root.getPath().length();
            }
          }
        }
        return result;
      }
    };
  }
}
