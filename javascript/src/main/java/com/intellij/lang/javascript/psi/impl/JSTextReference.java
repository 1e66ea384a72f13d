/*
 * A reference tied to the element it is written on; subclasses decide what it resolves to.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public abstract class JSTextReference implements PsiReference {
  private final PsiElement myElement;

  protected JSTextReference(PsiElement element) {
    myElement = element;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public static class JSDeclarationModuleReference extends JSTextReference {
    public JSDeclarationModuleReference(PsiElement element) {
      super(element);
    }

    public PsiElement resolve() {
      // The element's whole text, quotes included for a string literal, is looked up as an
      // external module, starting from the file that contains the element.
      return TypeScriptUtil.findExternalModule(getElement().getContainingFile().getVirtualFile(), getElement().getText(), getElement().getProject());
    }
  }
}
