/*
 * Export-assignment node whose reference expression is its first child of that class, or null if
 * there is none.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

public class TypeScriptExportAssignmentImpl extends JSElementImpl implements TypeScriptExportAssignment {
  public TypeScriptExportAssignmentImpl(PsiElement... children) {
    super(JSElementTypes.EXPORT_ASSIGNMENT, children);
  }

  public JSReferenceExpression getReferenceExpression() {
    return findChildByClass(JSReferenceExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // JSElementVisitors get the specific callback, so JS-aware code can handle this node on its
    // own terms, while any other visitor still reaches it through visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptExportAssignment(this);
    else visitor.visitElement(this);
  }
}
