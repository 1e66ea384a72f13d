/*
 * Import-statement node read from its children on demand. The identifier text is its name,
 * qualified through qualify, and the first expression child is the import target.
 * JSElementVisitors get visitTypeScriptImportStatement; other visitors get visitElement.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

/** import name = A.B (a reference expression) or import name = require("m") (the module's string literal). */
public class TypeScriptImportStatementImpl extends JSElementImpl implements TypeScriptImportStatement {
  public TypeScriptImportStatementImpl(PsiElement... children) {
    super(TypeScriptElementTypes.IMPORT_STATEMENT, children);
  }

  public String getName() {
    return getIdentifierText();
  }

  public String getQualifiedName() {
    return qualify(getName());
  }

  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  /**
   * Returns the first JSExpression child whichever import form is used, or null when there is
   * none.
   */
  public JSExpression findReferenceExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptImportStatement(this);
    else visitor.visitElement(this);
  }
}
