package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/**
 * A reference made of an element's text.
 */
public abstract class JSTextReference implements PsiReference {
  private final PsiElement myElement;

  protected JSTextReference(PsiElement element) {
    myElement = element;
  }

  public PsiElement getElement() {
    return myElement;
  }

  /**
   * The module that a quoted module name refers to: a file beside the referring one, or an ambient module.
   */
  public static class JSDeclarationModuleReference extends JSTextReference {
    public JSDeclarationModuleReference(PsiElement element) {
      super(element);
    }

    public PsiElement resolve() {
      return TypeScriptUtil.findExternalModule(getElement().getContainingFile().getVirtualFile(), getElement().getText(), getElement().getProject());
    }
  }
}
