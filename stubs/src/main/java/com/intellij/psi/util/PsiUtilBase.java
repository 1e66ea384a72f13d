// Stand-in for the host platform's PsiUtilBase.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiUtilBase {
  /** The file that the element is, or null for a part of a file. */
  public static VirtualFile asVirtualFile(PsiElement element) {
    return element instanceof PsiFile ? ((PsiFile)element).getVirtualFile() : null;
  }
}
