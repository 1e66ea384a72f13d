// Stand-in for the host platform's HTML parser definition: HTML files get the tag tree of HtmlFileImpl.
package com.intellij.lang.html;

import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.html.HtmlFileImpl;

public class HtmlParserDefinition implements ParserDefinition {
  public PsiFile createFile(PsiManager manager, VirtualFile file) {
    return new HtmlFileImpl(manager, file);
  }
}
