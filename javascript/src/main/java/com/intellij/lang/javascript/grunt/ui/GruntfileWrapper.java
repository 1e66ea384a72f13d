/*
 * Holds one Grunt file reference, which may be null; it is set in the constructor and afterwards
 * only read.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public class GruntfileWrapper {
  private VirtualFile myGruntfile;

  public GruntfileWrapper(VirtualFile gruntfile) {
    myGruntfile = gruntfile;
  }

  @Nullable
  public VirtualFile getGruntfile() {
    return myGruntfile;
  }
}
