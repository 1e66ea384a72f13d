// Stand-in for the host platform's ModuleManager: the stand-in's project is one module.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class ModuleManager {
  private final Module[] myModules;

  public ModuleManager(final Project project) {
    myModules = new Module[]{new Module() {
      public String getName() {
        return project.getName();
      }

      public Project getProject() {
        return project;
      }
    }};
  }

  public static ModuleManager getInstance(Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, ModuleManager.class);
  }

  public Module[] getModules() {
    return myModules;
  }
}
