/*
 * Shared base for the type objects. It keeps the source, which is never null because a null source
 * is replaced by JSTypeSource.EMPTY, and derives scope and dialect from it. Plain and resolved
 * text both default to the SIMPLE format, and toString returns the same text.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;

public abstract class JSTypeBaseImpl implements JSType {
  private final JSTypeSource mySource;

  protected JSTypeBaseImpl(JSTypeSource source) {
    mySource = source != null ? source : JSTypeSource.EMPTY;
  }

  public JSTypeSource getSource() {
    return mySource;
  }

  protected PsiElement getScope() {
    return mySource.getScope();
  }

  protected boolean isEcma() {
    return mySource.getLanguage() == JSTypeSource.SourceLanguage.AS;
  }

  protected boolean isTypeScript() {
    return mySource.getLanguage() == JSTypeSource.SourceLanguage.TS;
  }

  public String getTypeText() {
    return getTypeText(TypeTextFormat.SIMPLE);
  }

  public String getResolvedTypeText() {
    return getTypeText(TypeTextFormat.SIMPLE);
  }

  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSType(this);
  }

  /**
   * Leaf types have no children, so the walk stops here unless a subclass overrides this.
   */
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
  }

  @Override
  public String toString() {
    return getTypeText();
  }
}
