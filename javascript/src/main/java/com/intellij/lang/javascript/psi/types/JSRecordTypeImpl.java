package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

/** The type of an object literal or an object type literal; its members are those of its source element. */
public class JSRecordTypeImpl extends JSTypeBaseImpl {
  public JSRecordTypeImpl(JSTypeSource source) {
    super(source);
  }

  public String getTypeText(TypeTextFormat format) {
    return getSource().getSourceElement() != null ? getSource().getSourceElement().getText() : "{}";
  }

  public JSClass resolveClass() {
    return null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return type instanceof JSRecordTypeImpl && getSource().getSourceElement() == type.getSource().getSourceElement();
  }
}
