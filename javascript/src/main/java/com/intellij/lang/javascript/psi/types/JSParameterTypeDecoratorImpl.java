/*
 * Holds one function parameter's type with three flags: whether it may be omitted, whether it
 * collects the remaining arguments, and whether its type was written out. All values are fixed at
 * construction, and a null type stays null.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;

public class JSParameterTypeDecoratorImpl implements JSParameterTypeDecorator {
  private final JSType myType;
  private final boolean myOptional;
  private final boolean myRest;
  private final boolean myExplicitlyDeclared;

  public JSParameterTypeDecoratorImpl(JSType type, boolean optional, boolean rest, boolean explicitlyDeclared) {
    myType = type;
    myOptional = optional;
    myRest = rest;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  public JSType getType() {
    return myType;
  }

  public boolean isOptional() {
    return myOptional;
  }

  public boolean isRest() {
    return myRest;
  }

  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }
}
