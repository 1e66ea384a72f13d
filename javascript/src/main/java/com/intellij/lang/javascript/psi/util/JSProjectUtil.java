/*
 * Treats an element as library code when its file lies outside the project base directory.
 * Elements without a file never count as library code.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

public class JSProjectUtil {
  public static boolean isInLibrary(PsiElement element) {
    VirtualFile file = element.getContainingFile() != null ? element.getContainingFile().getVirtualFile() : null;
    return file != null && !file.getPath().startsWith(element.getProject().getBasePath() + "/");
  }
}
