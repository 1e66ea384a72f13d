/*
 * Defines the lexer token types as singleton constants compared by identity, one per token kind:
 * identifiers, literals, keywords, punctuation, operators, comments and whitespace. All of them
 * are tagged with the plain JavaScript language, including keywords such as declare, static,
 * private, final and each, so getLanguage on any of these types yields JavaScript; a dialect has
 * to be read from the element or file instead, as DialectDetector does.
 */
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
  /**
   * Increment and decrement are types distinct from PLUS and MINUS, so a check for one never
   * matches the other.
   */
  IElementType PLUSPLUS = new IElementType("PLUSPLUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType MINUSMINUS = new IElementType("MINUSMINUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PLUS = new IElementType("PLUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType MINUS = new IElementType("MINUS", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PLUSEQ = new IElementType("PLUSEQ", JavaScriptSupportLoader.JAVASCRIPT);
  /**
   * Loose (==, !=) and strict (===, !==) equality are four separate types, so code matching
   * equality tests has to check every pair it cares about.
   */
  IElementType EQEQ = new IElementType("EQEQ", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NE = new IElementType("NE", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EQEQEQ = new IElementType("EQEQEQ", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NEQEQ = new IElementType("NEQEQ", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType DECLARE_KEYWORD = new IElementType("DECLARE_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType STATIC_KEYWORD = new IElementType("STATIC_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PRIVATE_KEYWORD = new IElementType("PRIVATE_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType FINAL_KEYWORD = new IElementType("FINAL_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EACH_KEYWORD = new IElementType("EACH_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType QUEST = new IElementType("QUEST", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType DOT_DOT_DOT = new IElementType("DOT_DOT_DOT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EQ = new IElementType("EQ", JavaScriptSupportLoader.JAVASCRIPT);
  /**
   * This is a JavaScript-specific type, not the platform's whitespace type, so an identity check
   * against the platform type does not match it.
   */
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType NEW_KEYWORD = new IElementType("NEW_KEYWORD", JavaScriptSupportLoader.JAVASCRIPT);
}
