/*
 * Finds the first module, in module order, that has an app.yaml in one of its content roots, and
 * returns null when none has one.
 */
package com.jetbrains.appengine.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public class AppEngineUtil {
  @Nullable
  public static Module getAppEngineModule(Project project) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        // findChild looks only at direct children, so an app.yaml in a subfolder of a root does
        // not count.
        if (root.findChild("app.yaml") != null) return module;
      }
    }
    return null;
  }
}
