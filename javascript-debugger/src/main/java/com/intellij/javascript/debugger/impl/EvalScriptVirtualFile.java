/*
 * Hands the given File straight to the VirtualFile superclass constructor and adds nothing else.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class EvalScriptVirtualFile extends VirtualFile {
  public EvalScriptVirtualFile(File file) {
    super(file);
  }
}
