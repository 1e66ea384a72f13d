/*
 * Lightweight PSI element that stands in for an indexed symbol, so processors receive a named
 * element. Its name, kind and containing file all come from the index item, and its project is
 * read through that file.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class JSNamedElementProxy extends PsiElementBase implements JSQualifiedNamedElement {
  /**
   * One element type shared by every proxy.
   */
  private static final IElementType PROXY = new IElementType("NAMED_ELEMENT_PROXY", JavaScriptSupportLoader.JAVASCRIPT);
  private final JSNamedElementIndexItem myIndexItem;

  public JSNamedElementProxy(JSNamedElementIndexItem indexItem, PsiElement element) {
    super(PROXY, indexItem.getName());
    myIndexItem = indexItem;
  }

  public JSNamedElementIndexItem getIndexItem() {
    return myIndexItem;
  }

  public String getName() {
    return myIndexItem.getName();
  }

  /**
   * Returns the simple name only; namespace prefixes are not added.
   */
  public String getQualifiedName() {
    return getName();
  }

  public JSNamedElementIndexItemBase.NamedItemType getType() {
    return myIndexItem.getType();
  }

  @Override
  public PsiFile getContainingFile() {
    return myIndexItem.getEntry().getFile();
  }

  @Override
  public Project getProject() {
    return getContainingFile().getProject();
  }
}
