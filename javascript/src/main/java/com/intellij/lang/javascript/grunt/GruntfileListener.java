package com.intellij.lang.javascript.grunt;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Listens to Gruntfiles being added, selected and removed.
 */
public interface GruntfileListener {
  /**
   * Each callback receives the affected Gruntfile, which is never null.
   */
  void onGruntFileAdded(@NotNull VirtualFile gruntFile);
  void onGruntFileSelected(@NotNull VirtualFile gruntFile);
  void onGruntFileRemoved(@NotNull VirtualFile gruntFile);
}
