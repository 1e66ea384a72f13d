// Stand-in for the host platform's WolfTheProblemSolver: the stand-in host analyses no code, so no file has problems.
package com.intellij.problems;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class WolfTheProblemSolver {
  public static WolfTheProblemSolver getInstance(Project project) {
    return ServiceManager.getService(project, WolfTheProblemSolver.class);
  }

  public boolean isProblemFile(VirtualFile file) {
    return false;
  }
}
