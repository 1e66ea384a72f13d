package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.ProcessingContext;

/**
 * A named type of a built-in class (such as "Array"): a built-in type that reads as the same name is the same type.
 */
public class JSSpecialNamedTypeImpl extends JSNamedType {
  private JSSpecialNamedTypeImpl(String name, JSTypeSource source, StaticOrInstance staticOrInstance) {
    super(name, source, staticOrInstance);
  }

  public static JSType getSpecialNamedType(String name, JSTypeSource source, StaticOrInstance staticOrInstance) {
    return new JSSpecialNamedTypeImpl(name, source, staticOrInstance);
  }

  @Override
  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return super.isEquivalentTo(type, context) || type != null && !(type instanceof JSNamedType) && getTypeText().equals(type.getResolvedTypeText());
  }
}
