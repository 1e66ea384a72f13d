package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSTokenTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType DOT = new IElementType("DOT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NUMERIC_LITERAL = new IElementType("NUMERIC_LITERAL", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NULL_KEYWORD = new IElementType("NULL_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType VAR_KEYWORD = new IElementType("VAR_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType CONST_KEYWORD = new IElementType("CONST_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EXPORT_KEYWORD = new IElementType("EXPORT_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType LBRACE = new IElementType("LBRACE", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PLUSPLUS = new IElementType("PLUSPLUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType MINUSMINUS = new IElementType("MINUSMINUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PLUS = new IElementType("PLUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType MINUS = new IElementType("MINUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PLUSEQ = new IElementType("PLUSEQ", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EQEQ = new IElementType("EQEQ", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NE = new IElementType("NE", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EQEQEQ = new IElementType("EQEQEQ", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NEQEQ = new IElementType("NEQEQ", JavaScriptSupportLoader.JAVASCRIPT);
}
