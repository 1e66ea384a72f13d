/*
 * Base for the built-in types. The text is the kept name, and the class is found by looking up the
 * capitalized name from the source scope. Equivalence goes by concrete class, so "string" and
 * "String" count as the same type.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

/**
 * A built-in type, written as it was in the source ("string" or "String"); its class is the capitalized name.
 */
public abstract class JSPrimitiveTypeImpl extends JSTypeBaseImpl {
  private final String myName;

  protected JSPrimitiveTypeImpl(JSTypeSource source, String name) {
    super(source);
    myName = name;
  }

  public String getTypeText(TypeTextFormat format) {
    return myName;
  }

  public JSClass resolveClass() {
    // Without a scope no lookup happens. For example, "number" looks up "Number", and a hit that
    // is not a class gives null.
    PsiElement clazz = getScope() != null ? JSResolveUtil.findType(StringUtil.capitalize(myName), getScope(), true) : null;
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    // The type's own equivalence check runs first, then the shared rules admit any, null,
    // undefined and subclass values.
    return isEquivalentTo(type, context) || JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return type != null && type.getClass() == getClass();
  }
}
