// Stand-in for the host platform's LookupManager: the launcher's editor area has no lookup popups, so none is active.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

public class LookupManager {
  public static LookupManager getInstance(Project project) {
    return ServiceManager.getService(project, LookupManager.class);
  }

  public LookupEx getActiveLookup() {
    return null;
  }
}
