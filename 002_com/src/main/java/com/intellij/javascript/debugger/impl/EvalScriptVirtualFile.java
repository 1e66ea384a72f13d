package com.intellij.javascript.debugger.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

/**
 * The file of a script that the page made with eval: it has no project file, yet it is debuggable.
 */
public class EvalScriptVirtualFile extends VirtualFile {
  public EvalScriptVirtualFile(File file) {
    super(file);
  }
}
