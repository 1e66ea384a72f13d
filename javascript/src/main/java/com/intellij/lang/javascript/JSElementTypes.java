/*
 * Holds the syntax tree node types as shared constants, each created once when the interface
 * initializes and afterwards compared by identity, so a node's kind is tested with == against
 * these fields. Each type carries a debug name equal to its field name and the language it belongs
 * to: plain JavaScript for general constructs, TypeScript for interfaces, classes, modules, type
 * assertions, export assignments and call signatures.
 */
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSElementTypes {
  /**
   * The debug name string only shows in toString and debugging, so two types with the same name
   * would still be different types; matching goes by the field.
   */
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType CALL_EXPRESSION = new IElementType("CALL_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType ARGUMENT_LIST = new IElementType("ARGUMENT_LIST", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT", JavaScriptSupportLoader.JAVASCRIPT);
  /**
   * Tagged with TypeScript rather than JavaScript; since TypeScript's base language is JavaScript,
   * isKindOf(JAVASCRIPT) still holds for this type's language, while isKindOf(TYPESCRIPT) is false
   * for the JavaScript-tagged types.
   */
  IElementType TYPESCRIPT_INTERFACE = new IElementType("TYPESCRIPT_INTERFACE", JavaScriptSupportLoader.TYPESCRIPT);
  IElementType BINARY_EXPRESSION = new IElementType("BINARY_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType EXPRESSION_STATEMENT = new IElementType("EXPRESSION_STATEMENT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType FOR_IN_STATEMENT = new IElementType("FOR_IN_STATEMENT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType FUNCTION_DECLARATION = new IElementType("FUNCTION_DECLARATION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType DESTRUCTURING_OBJECT = new IElementType("DESTRUCTURING_OBJECT", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType ATTRIBUTE_LIST = new IElementType("ATTRIBUTE_LIST", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType REFERENCE_LIST = new IElementType("REFERENCE_LIST", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType TYPESCRIPT_CLASS = new IElementType("TYPESCRIPT_CLASS", JavaScriptSupportLoader.TYPESCRIPT);
  IElementType TYPESCRIPT_MODULE = new IElementType("TYPESCRIPT_MODULE", JavaScriptSupportLoader.TYPESCRIPT);
  IElementType TYPE_ASSERTION = new IElementType("TYPE_ASSERTION", JavaScriptSupportLoader.TYPESCRIPT);
  IElementType EXPORT_ASSIGNMENT = new IElementType("EXPORT_ASSIGNMENT", JavaScriptSupportLoader.TYPESCRIPT);
  IElementType CONDITIONAL_EXPRESSION = new IElementType("CONDITIONAL_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PARENTHESIZED_EXPRESSION = new IElementType("PARENTHESIZED_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType OBJECT_LITERAL_EXPRESSION = new IElementType("OBJECT_LITERAL_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType PROPERTY = new IElementType("PROPERTY", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType THIS_EXPRESSION = new IElementType("THIS_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType DEFINITION_EXPRESSION = new IElementType("DEFINITION_EXPRESSION", JavaScriptSupportLoader.JAVASCRIPT);
  IElementType CALL_SIGNATURE = new IElementType("CALL_SIGNATURE", JavaScriptSupportLoader.TYPESCRIPT);
}
