/*
 * Minimal type evaluator: only a reference expression that resolves to a PyClass gets a type, a
 * PyClassType wrapping it, and every other expression gets null.
 */
package com.jetbrains.python.psi.types;

import com.intellij.psi.PsiFile;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyReferenceExpression;

import org.jetbrains.annotations.Nullable;

public class TypeEvalContext {
  private TypeEvalContext() {
  }

  /**
   * Returns a fresh context that holds no state.
   */
  public static TypeEvalContext userInitiated(PsiFile origin) {
    return new TypeEvalContext();
  }

  @Nullable
  public PyType getType(PyExpression expression) {
    Object target = expression instanceof PyReferenceExpression ? ((PyReferenceExpression)expression).resolve() : null;
    // A new PyClassType is made on each call, with no caching.
    return target instanceof PyClass ? new PyClassType((PyClass)target) : null;
  }
}
