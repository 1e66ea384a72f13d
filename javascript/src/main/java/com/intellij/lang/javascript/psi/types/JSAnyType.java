/*
 * Type that accepts every value: any type is assignable to it, it never resolves to a class, and
 * it is equivalent only to other JSAnyType instances.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

/** The type that takes any value ("*" in ActionScript, "any" elsewhere). */
public class JSAnyType extends JSTypeBaseImpl {
  JSAnyType(JSTypeSource source) {
    super(source);
  }

  /**
   * Builds a new instance on each call; the flag is passed into the type source.
   */
  public static JSAnyType get(PsiElement scope, boolean explicitlyDeclared) {
    return new JSAnyType(JSTypeSourceFactory.createTypeSource(scope, explicitlyDeclared));
  }

  public String getTypeText(TypeTextFormat format) {
    // Returns "*" when the base reports isEcma and "any" otherwise; the format argument is not
    // consulted.
    return isEcma() ? "*" : "any";
  }

  public JSClass resolveClass() {
    return null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return true;
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return type instanceof JSAnyType;
  }
}
