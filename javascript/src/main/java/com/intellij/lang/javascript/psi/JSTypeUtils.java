/*
 * Static helpers that build JSType trees from type text and then inspect or rewrite them.
 * createType parses decoration prefixes, array suffixes and generic argument lists recursively,
 * and falls back to a named instance type. copyWithNewSource round-trips a type through its
 * SERIALIZED text to attach a new source. Most queries first strip nullability wrappers with
 * unwrapDecorations. Call checks turn argument types into parameter decorators and match them
 * against a function type's parameters by position, after counting required and rest parameters.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSTypeUtils {
  /** A type from its text: "!T" / "?T" decorations, "T[]" arrays, "G<A,B>" generics and names; null for no text. */
  public static JSType createType(String text, JSTypeSource source) {
    // The trimmed text is kept, so every later index and suffix check sees no surrounding
    // whitespace. Null or blank text gives null, and the array and generic branches pass that null
    // on as an element or argument type; "[]", for example, yields an array whose element type is
    // null.
    if (text == null || (text = text.trim()).isEmpty()) return null;
    // Leading decoration characters are collected into a set, so "!!T" records NOTNULL once and
    // "!?T" records both decorations.
    if (text.charAt(0) == '!' || text.charAt(0) == '?') {
      Set<JSDecoratedTypeImpl.TypeDecoration> decorations = EnumSet.noneOf(JSDecoratedTypeImpl.TypeDecoration.class);
      int start = 0;
      for (; start < text.length() && (text.charAt(start) == '!' || text.charAt(start) == '?'); start++) {
        decorations.add(text.charAt(start) == '!' ? JSDecoratedTypeImpl.TypeDecoration.NOTNULL : JSDecoratedTypeImpl.TypeDecoration.NULLABLE);
      }
      String inner = text.substring(start);
      // One outer pair of parentheses is removed, so "?(A|B)" decorates the whole of "A|B".
      if (inner.startsWith("(") && inner.endsWith(")")) inner = inner.substring(1, inner.length() - 1);
      JSType type = createType(inner, source);
      // Decoration over text that parses to nothing gives null, not a decorated wrapper with no
      // type.
      return type != null ? new JSDecoratedTypeImpl(source, type, decorations) : null;
    }
    // The array suffix is tested before generics, so "G<A>[]" becomes an array of the generic type
    // G<A>.
    if (text.endsWith("[]")) return new JSArrayTypeImpl(createType(text.substring(0, text.length() - 2), source), source);
    int lt = text.indexOf('<');
    // lt > 0 requires a base name before '<'; text that starts with '<' falls through to a named
    // type.
    if (lt > 0 && text.endsWith(">")) {
      JSGenericTypeImpl type = new JSGenericTypeImpl(source, createType(text.substring(0, lt), source));
      // depth counts brackets nested inside the outer list; an argument ends at a comma at depth 0
      // or at the '>' that takes depth to -1. For "Map<K,List<V>>": lt=3 and start=4; the comma at
      // index 5 adds "K"; the '<' at index 10 raises depth to 1, the '>' at 12 brings it back to
      // 0, and the '>' at 13 makes it -1 and adds "List<V>".
      int depth = 0;
      int start = lt + 1;
      for (int i = start; i < text.length(); i++) {
        char c = text.charAt(i);
        depth += c == '<' ? 1 : c == '>' ? -1 : 0;
        if (depth < 0 || depth == 0 && c == ',') {
          type.addGenericArgument(createType(text.substring(start, i), source));
          start = i + 1;
        }
      }
      return type;
    }
    // Any other text, including text with a '<' that does not end in '>', becomes a named instance
    // type.
    return JSNamedType.createType(text, source, JSNamedType.StaticOrInstance.INSTANCE);
  }

  /**
   * Removes any number of nested decoration wrappers. A null type passes through unchanged,
   * because instanceof is false for null.
   */
  public static JSType unwrapDecorations(JSType type) {
    while (type instanceof JSDecoratedTypeImpl) type = ((JSDecoratedTypeImpl)type).getType();
    return type;
  }

  /**
   * Decorations and generic arguments are dropped before matching, so "!Array<string>" reduces to
   * the named type Array and gives its SIMPLE text. Both array kinds give "Array", and every other
   * kind gives null.
   */
  public static String getQualifiedNameMatchingType(JSType type, boolean strict) {
    type = unwrapDecorations(type);
    if (type instanceof JSGenericTypeImpl) type = ((JSGenericTypeImpl)type).getType();
    if (type instanceof JSArrayTypeImpl || type instanceof JSPrimitiveArrayType) return "Array";
    return type instanceof JSNamedType ? type.getTypeText(JSType.TypeTextFormat.SIMPLE) : null;
  }

  /**
   * After decorations are removed, only a function type yields its declared return type; every
   * other type gives null.
   */
  public static JSType tryGetReturnType(JSType type, JSCallExpression call) {
    type = unwrapDecorations(type);
    return type instanceof JSFunctionTypeImpl ? ((JSFunctionTypeImpl)type).getReturnType() : null;
  }

  public static JSType copyWithNewSource(JSType type, JSTypeSource source) {
    // The copy is a new tree built by createType from the SERIALIZED text, with the given source
    // attached.
    return createType(type.getTypeText(JSType.TypeTextFormat.SERIALIZED), source);
  }

  /**
   * A named type whose text maps to a non-null value is replaced by that value. Arrays and generic
   * arguments are rebuilt recursively, while a generic's base type and every other kind, decorated
   * types included, are returned unchanged. With {T: number}, "T[]" becomes number[] and
   * "Map<string,T>" becomes Map<string,number>.
   */
  public static JSType applyGenericArguments(JSType type, Map<String, JSType> arguments) {
    if (type instanceof JSNamedType && arguments.get(type.getTypeText()) != null) return arguments.get(type.getTypeText());
    if (type instanceof JSArrayTypeImpl) {
      return new JSArrayTypeImpl(applyGenericArguments(((JSArrayTypeImpl)type).getType(), arguments), type.getSource());
    }
    if (type instanceof JSGenericTypeImpl) {
      JSGenericTypeImpl result = new JSGenericTypeImpl(type.getSource(), ((JSGenericTypeImpl)type).getType());
      for (JSType argument : ((JSGenericTypeImpl)type).getArguments()) {
        result.addGenericArgument(applyGenericArguments(argument, arguments));
      }
      return result;
    }
    return type;
  }

  /**
   * Each type is wrapped with the fixed flags false, false, true; a null list gives an empty list.
   */
  public static List<JSParameterTypeDecorator> getParameterTypeDecorators(List<JSType> types) {
    List<JSParameterTypeDecorator> result = new ArrayList<>();
    if (types != null) {
      for (JSType type : types) {
        result.add(new JSParameterTypeDecoratorImpl(type, false, false, true));
      }
    }
    return result;
  }

  public static boolean areArgumentsAssignable(List<JSParameterTypeDecorator> parameters, List<JSParameterTypeDecorator> arguments,
                                               ProcessingContext context, boolean allowExtraArguments, boolean checkArgumentCount) {
    // First pass: count the parameters that are neither rest nor optional, and remember the last
    // rest parameter.
    int required = 0;
    JSParameterTypeDecorator rest = null;
    for (JSParameterTypeDecorator parameter : parameters) {
      if (parameter.isRest()) rest = parameter;
      else if (!parameter.isOptional()) required++;
    }
    // When counts are checked, too few arguments fail. Too many fail only if there is no rest
    // parameter and extras are not allowed. For parameters (a, b?) with three arguments:
    // required=1, and 3 > 2 makes the result false.
    if (checkArgumentCount && (arguments.size() < required || rest == null && !allowExtraArguments && arguments.size() > parameters.size())) {
      return false;
    }
    for (int i = 0; i < arguments.size(); i++) {
      // Position i uses the parameter at i, unless that parameter is the rest one or i is past the
      // end; then the rest parameter (possibly null) is used. An array-typed rest parameter is
      // compared by its element type. With (x: number, ...r: string[]) and arguments (1, "a",
      // "b"), indexes 1 and 2 are checked against string.
      JSParameterTypeDecorator parameter = i < parameters.size() && !parameters.get(i).isRest() ? parameters.get(i) : rest;
      JSType parameterType = parameter != null ? parameter.getType() : null;
      if (parameter == rest && parameterType instanceof JSArrayTypeImpl) parameterType = ((JSArrayTypeImpl)parameterType).getType();
      JSType argumentType = arguments.get(i).getType();
      // A missing type on either side counts as compatible; only a known pair that is not
      // assignable fails.
      if (parameterType != null && argumentType != null && !parameterType.isDirectlyAssignableType(argumentType, context)) return false;
    }
    return true;
  }

  public static boolean canBeCalledWithArguments(JSType type, List<JSType> argumentTypes, boolean inNewExpression) {
    type = unwrapDecorations(type);
    // Only a function type can match. The check uses a fresh context, disallows extra arguments
    // and enforces the argument count.
    return type instanceof JSFunctionTypeImpl &&
           areArgumentsAssignable(((JSFunctionTypeImpl)type).getParameters(), getParameterTypeDecorators(argumentTypes),
                                  new ProcessingContext(), false, true);
  }

  public static boolean hasFunctionType(JSType type) {
    return unwrapDecorations(type) instanceof JSFunctionTypeImpl;
  }

  /** Null and undefined become a number or a boolean only by coercion. */
  public static boolean typeCanBeAssignedWithoutCoercion(JSType type, JSType valueType) {
    // Only the target is unwrapped. The rule therefore fires only when the value type is itself a
    // plain null or undefined type, and every other pair gives true.
    type = unwrapDecorations(type);
    return !((type instanceof JSNumberType || type instanceof JSBooleanType) &&
             (valueType instanceof JSNullType || valueType instanceof JSUndefinedType));
  }
}
