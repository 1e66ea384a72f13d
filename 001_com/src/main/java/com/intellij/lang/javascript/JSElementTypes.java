package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSElementTypes {
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType CALL_EXPRESSION = new IElementType("CALL_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType ARGUMENT_LIST = new IElementType("ARGUMENT_LIST", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType TYPESCRIPT_INTERFACE = new IElementType("TYPESCRIPT_INTERFACE", JavaScriptSupportLoader.TYPESCRIPT);
}
