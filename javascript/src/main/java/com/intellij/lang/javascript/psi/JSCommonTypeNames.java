/*
 * A single public array of nineteen built-in type names, including the lower-case forms "any" and
 * "number".
 */
package com.intellij.lang.javascript.psi;

public class JSCommonTypeNames {
  public static final String[] ALL = {"*", "void", "null", "undefined", "Object", "String", "Number", "Boolean", "int", "uint",
    "Array", "Function", "Class", "XML", "XMLList", "any", "string", "number", "boolean"};
}
