// Stand-in for the host platform's DumbService: the stand-in host builds no indexes, so a project is never dumb.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ServiceManager;

public class DumbService {
  public static DumbService getInstance(Project project) {
    return ServiceManager.getService(project, DumbService.class);
  }

  public static boolean isDumb(Project project) {
    return getInstance(project).isDumb();
  }

  public boolean isDumb() {
    return false;
  }

  public void runWhenSmart(Runnable runnable) {
    runnable.run();
  }
}
