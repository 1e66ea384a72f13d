/*
 * Maps a type name to a type object. createType turns the built-in names into primitive type
 * instances, and any other name into a JSNamedType that keeps the name and whether it means the
 * class itself or its instances. A named type resolves its class by looking the name up from its
 * source's scope. Two named types are equivalent only when both the name and the static/instance
 * kind match.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

/**
 * A type named by a (qualified) class, module or type parameter name, as the class itself (static) or as its
 * instances.
 */
public class JSNamedType extends JSTypeBaseImpl {
  public enum StaticOrInstance {STATIC, INSTANCE, UNKNOWN}

  private final String myName;
  private final StaticOrInstance myStaticOrInstance;

  protected JSNamedType(String name, JSTypeSource source, StaticOrInstance staticOrInstance) {
    super(source);
    myName = name;
    myStaticOrInstance = staticOrInstance;
  }

  /**
   * Matching is exact and case-sensitive: "String" and "string" both give a string type that keeps
   * that spelling, while "STRING" falls to the default. staticOrInstance is kept only by the
   * default branch; the built-in cases drop it.
   */
  public static JSType createType(String name, JSTypeSource source, StaticOrInstance staticOrInstance) {
    switch (name) {
      case "string": case "String": return new JSStringType(source, name);
      case "number": case "Number": case "int": case "uint": return new JSNumberType(source, name);
      case "boolean": case "Boolean": return new JSBooleanType(source, name);
      case "Object": return new JSObjectType(source, name);
      case "Array": return new JSPrimitiveArrayType(source, name);
      case "void": return new JSVoidType(source, name);
      case "null": return new JSNullType(source, name);
      case "undefined": return new JSUndefinedType(source);
      case "*": case "any": return new JSAnyType(source);
      default: return new JSNamedType(name, source, staticOrInstance);
    }
  }

  public StaticOrInstance isStaticOrInstance() {
    return myStaticOrInstance;
  }

  public String getTypeText(TypeTextFormat format) {
    return myName;
  }

  public JSClass resolveClass() {
    PsiElement clazz = JSResolveUtil.findType(myName, getScope(), true);
    // A lookup that finds nothing, or finds something that is not a JSClass, yields null.
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  public boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  public boolean isEquivalentTo(JSType type, ProcessingContext context) {
    // The text format plays no part here, and two types named "Foo" differ when one is STATIC and
    // the other INSTANCE.
    return type instanceof JSNamedType && myName.equals(((JSNamedType)type).myName) &&
           myStaticOrInstance == ((JSNamedType)type).myStaticOrInstance;
  }
}
