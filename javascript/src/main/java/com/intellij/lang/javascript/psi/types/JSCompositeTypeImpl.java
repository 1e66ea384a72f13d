/*
 * Models a union of member types: its text joins each member's text with "|", it resolves to no
 * class, and a value is assignable when any one member accepts it. Equivalence compares serialized
 * texts, so member order matters.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import java.util.List;

public class JSCompositeTypeImpl extends JSTypeBaseImpl {
  private final List<JSType> myTypes;

  public JSCompositeTypeImpl(JSTypeSource source, List<JSType> types) {
    super(source);
    myTypes = types;
  }

  public String getTypeText(TypeTextFormat format) {
    StringBuilder text = new StringBuilder();
    for (JSType type : myTypes) {
      // The separator is added only once some text exists, so [number, string] gives
      // "number|string", and an empty list gives an empty string.
      text.append(text.length() > 0 ? "|" : "").append(type.getTypeText(format));
    }
    return text.toString();
  }

  public JSClass resolveClass() {
    return null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    for (JSType member : myTypes) {
      if (member.isDirectlyAssignableType(type, context)) return true;
    }
    return false;
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return JSTypeCastUtil.isEquivalentCommon(this, type, context);
  }
}
