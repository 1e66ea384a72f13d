/*
 * Visitor whose JavaScript and TypeScript callbacks all fall back to visitElement, so a subclass
 * that overrides only visitElement still sees each of these nodes. Overriding a specific callback
 * replaces that fallback; JSSymbolVisitor does this for variables, whose visit then never reaches
 * visitElement.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.psi.PsiElementVisitor;

public class JSElementVisitor extends PsiElementVisitor {
  public void visitJSVariable(JSVariable node) {
    visitElement(node);
  }

  public void visitTypeScriptModule(TypeScriptModule module) {
    visitElement(module);
  }

  public void visitTypeScriptPropertySignature(TypeScriptPropertySignature propertySignature) {
    visitElement(propertySignature);
  }

  public void visitTypeScriptFunctionSignature(TypeScriptFunctionSignature functionSignature) {
    visitElement(functionSignature);
  }

  public void visitTypeScriptCallSignature(TypeScriptCallSignature callSignature) {
    visitElement(callSignature);
  }

  public void visitTypeScriptExportAssignment(TypeScriptExportAssignment exportAssignment) {
    visitElement(exportAssignment);
  }

  public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
    visitElement(importStatement);
  }
}
