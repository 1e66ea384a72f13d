/*
 * An object literal whose properties can be looked up by name.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.psi.PsiElement;

import java.util.Objects;

public class JSObjectLiteralExpressionImpl extends JSElementImpl implements JSObjectLiteralExpression {
  public JSObjectLiteralExpressionImpl(PsiElement... children) {
    super(JSElementTypes.OBJECT_LITERAL_EXPRESSION, children);
  }

  public JSProperty findProperty(String name) {
    for (JSProperty property : findChildrenByClass(JSProperty.class)) {
      // When names repeat, the first matching property wins. A null name matches a property with
      // no identifier, because Objects.equals treats two nulls as equal.
      if (Objects.equals(name, property.getName())) return property;
    }
    return null;
  }
}
