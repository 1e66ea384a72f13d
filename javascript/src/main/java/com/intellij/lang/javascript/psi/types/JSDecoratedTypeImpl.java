/*
 * Wraps a type with nullability marks, the ! and ? of the class comment, and uses them for text
 * and assignability. Anything the marks do not decide goes to the wrapped type: the rest of the
 * assignability check, class resolution and the visitor's descent into children. Equivalence asks
 * for identical mark sets and equivalent inner types.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decorated type: !SomeType, ?SomeType
 */
public class JSDecoratedTypeImpl extends JSTypeBaseImpl implements JSType {

  public enum TypeDecoration {NULLABLE, NOTNULL}

  @NotNull private final JSType myType;
  @NotNull private final Set<TypeDecoration> myDecorations;

  public JSDecoratedTypeImpl(@NotNull JSTypeSource source, @NotNull JSType type, @NotNull Set<TypeDecoration> decorations) {
    super(source);
    myType = type;
    // This is a read-only view of the caller's set, so later changes to that set still show
    // through here.
    myDecorations = Collections.unmodifiableSet(decorations);
  }

  @Override
  @NotNull
  public String getTypeText(TypeTextFormat format) {
    // Code text leaves the marks out and gives only the inner type's text.
    if (format == TypeTextFormat.CODE) {
      return myType.getTypeText(format);
    }

    StringBuilder result = new StringBuilder();

    // A set with both marks renders as "!?", with NOTNULL first.
    if (myDecorations.contains(TypeDecoration.NOTNULL)) {
      result.append("!");
    }
    if (myDecorations.contains(TypeDecoration.NULLABLE)) {
      result.append("?");
    }
    // Composite and function types are put in parentheses after a mark, so that the mark is read
    // as applying to the whole inner type.
    boolean inBrackets = (myDecorations.contains(TypeDecoration.NOTNULL) || myDecorations.contains(TypeDecoration.NULLABLE)) &&
                         (myType instanceof JSCompositeTypeImpl || myType instanceof JSFunctionTypeImpl);
    if (inBrackets) {
      result.append("(");
    }
    result.append(myType.getTypeText(format));
    if (inBrackets) {
      result.append(")");
    }

    return result.toString();
  }

  @Override
  public JSClass resolveClass() {
    // Resolution uses only the inner type's resolved text, so the marks have no effect on which
    // class is found.
    String typeText = myType.getResolvedTypeText();
    PsiElement clazz = JSResolveUtil.findType(typeText, getScope(), true);
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
    // NOTNULL is checked first, so a set holding both marks acts as not-null: a null type or a
    // nullable-decorated type is rejected.
    if (myDecorations.contains(TypeDecoration.NOTNULL)) {
      if (type instanceof JSNullType ||
          (type instanceof JSDecoratedTypeImpl && ((JSDecoratedTypeImpl)type).myDecorations.contains(TypeDecoration.NULLABLE))) {
        return false;
      }
    }
    else if (myDecorations.contains(TypeDecoration.NULLABLE)) {
      // A nullable type accepts the null type straight away, without asking the inner type.
      if (type instanceof JSNullType) {
        return true;
      }
    }
    // Any case the marks did not decide goes to the wrapped type.
    return myType.isDirectlyAssignableType(type, context);
  }

  @Override
  public boolean isEquivalentTo(JSType type, ProcessingContext processingContext) {
    if (type instanceof JSDecoratedTypeImpl) {
      final JSDecoratedTypeImpl other = (JSDecoratedTypeImpl)type;
      // Two decorated types are equivalent only if their mark sets are equal and their inner types
      // are equivalent.
      return myDecorations.equals(other.getDecorations()) && myType.isEquivalentTo(other.getType(), processingContext);
    }
    return JSTypeCastUtil.isEquivalentCommon(this, type, processingContext);
  }

  @NotNull
  public Set<TypeDecoration> getDecorations() {
    return myDecorations;
  }

  @NotNull
  public JSType getType() {
    return myType;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    // Visitors receive this type through their decorated-type callback rather than a generic one.
    visitor.visitJSDecoratedType(this);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    // Child traversal visits only the wrapped type.
    myType.accept(visitor);
  }
}
