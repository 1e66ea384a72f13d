// Stand-in for the host platform's ServiceManager.
package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public class ServiceManager {
  public static <T> T getService(Project project, Class<T> serviceClass) {
    // In this stub a project that is not a ComponentManagerImpl fails with ClassCastException,
    // unlike the platform.
    return ((ComponentManagerImpl)project).getService(serviceClass);
  }

  public static <T> T getService(Class<T> serviceClass) {
    return ApplicationManager.getApplication().getService(serviceClass);
  }
}
