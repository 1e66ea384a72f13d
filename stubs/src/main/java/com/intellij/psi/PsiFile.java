// Stand-in for the host platform's PsiFile.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiNamedElement {
  PsiFile getOriginalFile();

  VirtualFile getVirtualFile();
}
