/*
 * Contract for a type value: its text in three formats, where it came from, the class it resolves
 * to, assignability and equivalence checks that share a ProcessingContext, and visitor traversal
 * of itself and of its child types.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

public interface JSType {
  enum TypeTextFormat {SIMPLE, CODE, SERIALIZED}

  String getTypeText();

  String getTypeText(TypeTextFormat format);

  String getResolvedTypeText();

  JSTypeSource getSource();

  JSClass resolveClass();

  boolean isDirectlyAssignableType(JSType type, ProcessingContext context);

  boolean isEquivalentTo(JSType type, ProcessingContext context);

  void accept(JSRecursiveTypeVisitor visitor);

  void acceptChildren(JSRecursiveTypeVisitor visitor);
}
