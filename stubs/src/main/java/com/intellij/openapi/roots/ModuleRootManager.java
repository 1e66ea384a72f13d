// Stand-in for the host platform's ModuleRootManager: a module's content root is the directory of its module file.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager(module);
  }

  public VirtualFile[] getContentRoots() {
    VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(new File(myModule.getModuleFilePath()).getParentFile());
    return root != null ? new VirtualFile[]{root} : new VirtualFile[0];
  }
}
