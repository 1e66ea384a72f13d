/*
 * Represents a base type applied to type arguments, such as Array<string>. Arguments start empty
 * and are appended one at a time through addGenericArgument, and getArguments hands out the live
 * list. Class resolution and resolved text come from the base type alone, so the arguments never
 * affect them. Equivalence and visiting cover both the base and every argument.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public class JSGenericTypeImpl extends JSTypeBaseImpl {
  private final JSType myType;
  private final List<JSType> myArguments = new ArrayList<>();

  public JSGenericTypeImpl(JSTypeSource source, JSType type) {
    super(source);
    myType = type;
  }

  public JSType getType() {
    return myType;
  }

  public List<JSType> getArguments() {
    return myArguments;
  }

  public void addGenericArgument(JSType argument) {
    myArguments.add(argument);
  }

  public String getTypeText(TypeTextFormat format) {
    // myType must be non-null here. With no arguments the text still ends in "<>", giving for
    // example "Array<>".
    StringBuilder text = new StringBuilder(myType.getTypeText(format)).append('<');
    for (int i = 0; i < myArguments.size(); i++) {
      text.append(i > 0 ? "," : "").append(myArguments.get(i).getTypeText(format));
    }
    return text.append('>').toString();
  }

  @Override
  public String getResolvedTypeText() {
    return myType.getResolvedTypeText();
  }

  public JSClass resolveClass() {
    return myType.resolveClass();
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    // The base types and each argument pair, taken in order, must all be equivalent. Differing
    // argument counts fail before any argument is compared.
    if (!(type instanceof JSGenericTypeImpl) || !myType.isEquivalentTo(((JSGenericTypeImpl)type).myType, context)) return false;
    List<JSType> arguments = ((JSGenericTypeImpl)type).myArguments;
    if (arguments.size() != myArguments.size()) return false;
    for (int i = 0; i < arguments.size(); i++) {
      if (!myArguments.get(i).isEquivalentTo(arguments.get(i), context)) return false;
    }
    return true;
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
    for (JSType argument : myArguments) {
      argument.accept(visitor);
    }
  }
}
