// Stand-in for the host platform's PsiUtilBase.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiUtilBase {
  /**
   * A directory gives null here, unlike the platform, which gives its virtual file.
   */
  public static VirtualFile asVirtualFile(PsiElement element) {
    return element instanceof PsiFile ? ((PsiFile)element).getVirtualFile() : null;
  }
}
