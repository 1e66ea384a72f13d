/*
 * Immutable pair of a symbol name and its kind; the enum lists the kinds a named item may take.
 */
package com.intellij.lang.javascript.index;

public class JSNamedElementIndexItemBase {
  public enum NamedItemType {Namespace, Clazz, Function, MemberFunction, FunctionExpression, Variable, Property}

  private final String myName;
  private final NamedItemType myType;

  protected JSNamedElementIndexItemBase(String name, NamedItemType type) {
    myName = name;
    myType = type;
  }

  public String getName() {
    return myName;
  }

  public NamedItemType getType() {
    return myType;
  }
}
