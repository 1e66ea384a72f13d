package com.intellij.lang.javascript.library;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.Set;

/**
 * The library files bundled with each dialect (the stand-in plugin bundles none).
 */
public class JSCorePredefinedLibrariesProvider {
  public static Set<VirtualFile> getTypeScriptPredefinedLibraryFiles() {
    return Collections.emptySet();
  }

  public static Set<VirtualFile> getJavaScriptPredefinedLibraryFiles() {
    return Collections.emptySet();
  }
}
