// Stand-in for the host platform's ParserDefinition: makes the tree of a file of its language.
package com.intellij.lang;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public interface ParserDefinition {
  PsiFile createFile(PsiManager manager, VirtualFile file);
}
