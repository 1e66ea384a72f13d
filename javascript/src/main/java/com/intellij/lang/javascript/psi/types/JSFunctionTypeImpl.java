/*
 * Represents a function signature as a parameter list plus a return type, both kept as the caller
 * passed them. Its text reads like an arrow signature and it resolves to no class. Assignability
 * and equivalence go through the shared helpers in JSTypeCastUtil, with equivalence decided by the
 * serialized text.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import java.util.List;

public class JSFunctionTypeImpl extends JSTypeBaseImpl {
  private final List<JSParameterTypeDecorator> myParameters;
  private final JSType myReturnType;

  public JSFunctionTypeImpl(JSTypeSource source, List<JSParameterTypeDecorator> parameters, JSType returnType) {
    super(source);
    myParameters = parameters;
    myReturnType = returnType;
  }

  public List<JSParameterTypeDecorator> getParameters() {
    return myParameters;
  }

  public JSType getReturnType() {
    return myReturnType;
  }

  public String getTypeText(TypeTextFormat format) {
    StringBuilder text = new StringBuilder("(");
    for (JSParameterTypeDecorator parameter : myParameters) {
      // A length above one means an entry already follows "(", so commas go only between entries.
      // A rest, optional number parameter renders as "...number?", and a parameter without a type
      // prints "any".
      text.append(text.length() > 1 ? "," : "").append(parameter.isRest() ? "..." : "")
        .append(parameter.getType() != null ? parameter.getType().getTypeText(format) : "any").append(parameter.isOptional() ? "?" : "");
    }
    return text.append(") => ").append(myReturnType != null ? myReturnType.getTypeText(format) : "void").toString();
  }

  public JSClass resolveClass() {
    return null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return JSTypeCastUtil.isEquivalentCommon(this, type, context);
  }
}
