/*
 * A function parameter built on the variable element, so its name, type, initializer and visiting
 * come from TypeScriptVariableImpl. Its rest, optional and default flags come from marker tokens
 * among its children.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;

/** A parameter: "..." (rest), name, "?" (optional), type, "=" default value. */
public class JSParameterImpl extends TypeScriptVariableImpl implements JSParameter {
  public JSParameterImpl(PsiElement... children) {
    super(TypeScriptElementTypes.TYPESCRIPT_PARAMETER, children);
  }

  public boolean isOptional() {
    // A default value makes a parameter optional even without "?": for "x = 1" isOptional is true.
    return findChildByType(JSTokenTypes.QUEST) != null || hasInitializer();
  }

  public boolean isRest() {
    return findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  public boolean hasInitializer() {
    return findChildByType(JSTokenTypes.EQ) != null;
  }

  public JSParameterTypeDecorator getTypeDecorator() {
    // Bundles the type with the optional and rest flags. The last argument records whether a type
    // element is present.
    return new JSParameterTypeDecoratorImpl(getType(), isOptional(), isRest(), getTypeElement() != null);
  }
}
