/*
 * Parser definition whose shown method makes each Python file a PyFile bound to the given manager
 * and virtual file.
 */
package com.jetbrains.python;

import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.psi.PyFile;

public class PythonParserDefinition implements ParserDefinition {
  public PsiFile createFile(PsiManager manager, VirtualFile file) {
    return new PyFile(manager, file);
  }
}
