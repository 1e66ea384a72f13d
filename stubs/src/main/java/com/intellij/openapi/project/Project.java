// Stand-in for the host platform's Project.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project extends Disposable {
  String getName();

  String getBasePath();

  VirtualFile getBaseDir();

  boolean isDisposed();

  boolean isDefault();

  boolean isInitialized();
}
