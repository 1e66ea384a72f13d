// Stand-in for the host platform's ModuleRootManager: a module's content root is its project's directory.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager(module);
  }

  public VirtualFile[] getContentRoots() {
    return new VirtualFile[]{myModule.getProject().getBaseDir()};
  }
}
