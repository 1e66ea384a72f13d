// Stand-in for the host platform's ProjectFileIndex.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public interface ProjectFileIndex {
  boolean isInContent(VirtualFile file);

  Module getModuleForFile(VirtualFile file);

  /** The stand-in's projects have no libraries. */
  default boolean isInLibrarySource(VirtualFile file) {
    return false;
  }

  default boolean isInLibraryClasses(VirtualFile file) {
    return false;
  }
}
