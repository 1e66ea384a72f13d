package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

/** The type of the global object: a module that exports nothing of its own evaluates to it. */
public class JSGlobalTypeImpl extends JSTypeBaseImpl {
  public JSGlobalTypeImpl(JSTypeSource source) {
    super(source);
  }

  public String getTypeText(TypeTextFormat format) {
    return "global";
  }

  public JSClass resolveClass() {
    return null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return type instanceof JSGlobalTypeImpl;
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    return type instanceof JSGlobalTypeImpl;
  }
}
