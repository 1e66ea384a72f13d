package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;

/**
 * Where a type comes from: the element it was read from (also the scope for looking up its classes), the
 * dialect of that element, and whether it was written out or only inferred.
 */
public class JSTypeSource {
  public enum SourceLanguage {JS, TS, AS}

  public static final JSTypeSource EMPTY = new JSTypeSource(null, SourceLanguage.JS, false);

  private final PsiElement mySourceElement;
  private final SourceLanguage myLanguage;
  private final boolean myExplicitlyDeclared;

  public JSTypeSource(PsiElement sourceElement, SourceLanguage language, boolean explicitlyDeclared) {
    mySourceElement = sourceElement;
    myLanguage = language;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  public PsiElement getSourceElement() {
    return mySourceElement;
  }

  public PsiElement getScope() {
    return mySourceElement;
  }

  public SourceLanguage getLanguage() {
    return myLanguage;
  }

  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }
}
