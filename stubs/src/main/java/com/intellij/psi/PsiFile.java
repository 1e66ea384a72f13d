// Stand-in for the host platform's PsiFile.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiNamedElement {
  PsiFile getOriginalFile();

  VirtualFile getVirtualFile();

  default PsiElement findElementAt(int offset) {
    PsiElement found = null;
    for (PsiElement element = this; element != null; ) {
      PsiElement parent = element;
      element = null;
      for (PsiElement child : parent.getChildren()) {
        int start = child.getNode().getStartOffset();
        if (offset >= start && offset < start + child.getText().length()) element = found = child;
      }
    }
    return found;
  }
}
