// Stand-in for the host platform's XmlTag: a tag of an XML/HTML file.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlTag extends PsiElement {
  String getName();
}
