/*
 * Type model for an array whose elements are of one type. The element type drives text output,
 * assignability and equivalence, and the class resolves to an Array class only in TypeScript or
 * Ecma contexts.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSArrayTypeImpl extends JSTypeBaseImpl implements JSType {
  /**
   * Never null: the constructor puts an any type in place of a missing element type.
   */
  @NotNull
  private JSType myType;
  public JSArrayTypeImpl(final JSType type, JSTypeSource typeSource) {
    super(typeSource);
    // A null element type becomes an any type, scoped to the source's scope, or to no scope when
    // the source is null too.
    myType = type != null ? type : JSAnyType.get(typeSource != null ? typeSource.getScope() : null, false);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @Override
  @NotNull
  public String getTypeText(TypeTextFormat format) {
    // Ecma code text drops the element type and gives plain "Array"; every other case adds "[]",
    // so a string element gives "string[]".
    if (format == TypeTextFormat.CODE && isEcma()) {
      return "Array";
    }
    return myType.getTypeText(format)+"[]";
  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    // Other dialects have no Array class to resolve against and return null.
    if (!isTypeScript() && !isEcma()) return null;

    final PsiElement clazz = JSResolveUtil.findType("Array", getScope(), true);
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
    // Array against array compares the element types, so number[] takes a value of number[] when
    // number takes number.
    if (type instanceof JSArrayTypeImpl) {
      return myType.isDirectlyAssignableType(((JSArrayTypeImpl)type).getType(), context);
    }
    if (type instanceof JSGenericTypeImpl) {
      JSGenericTypeImpl generic = (JSGenericTypeImpl)type;
      // A generic over the primitive array type with exactly one argument, such as Array<string>,
      // is checked through that argument; any other generic is rejected.
      if (generic.getType() instanceof JSPrimitiveArrayType && generic.getArguments().size() == 1) {
        return myType.isDirectlyAssignableType(generic.getArguments().get(0), context);
      }
      return false;
    }
    // Any other type is checked against the instance side of the special named Array type.
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(JSSpecialNamedTypeImpl.getSpecialNamedType("Array", getSource(),
                                                                                                    JSNamedType.StaticOrInstance.INSTANCE),
                                                         type,
                                                         context).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType aType, @Nullable ProcessingContext context) {
    // Only another array type whose element type is equivalent counts; the generic form is not
    // accepted here.
    return (aType instanceof JSArrayTypeImpl) && myType.isEquivalentTo(((JSArrayTypeImpl)aType).getType(), context);
  }

  @NotNull
  public JSType getType() {
    return myType;
  }
}
