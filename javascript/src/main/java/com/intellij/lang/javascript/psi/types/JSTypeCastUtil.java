/*
 * Holds the assignability and equivalence checks that several type classes delegate to.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class JSTypeCastUtil {
  public enum AssignableResult {
    ASSIGNABLE, NOT_ASSIGNABLE;

    public boolean isAssignable() {
      return this == ASSIGNABLE;
    }
  }

  /**
   * After decorations are unwrapped, a null, any, null-typed or undefined value is accepted
   * outright. Otherwise the value must be equivalent to the target, or its class must reach the
   * target's class through super classes. For example, a value of class B whose super class is A
   * fits a target that resolves to A.
   */
  public static AssignableResult isDirectlyAssignableTypeCommon(JSType target, JSType type, ProcessingContext context) {
    type = JSTypeUtils.unwrapDecorations(type);
    if (type == null || type instanceof JSAnyType || type instanceof JSNullType || type instanceof JSUndefinedType ||
        target.isEquivalentTo(type, context) || isSubclass(type.resolveClass(), target.resolveClass())) {
      return AssignableResult.ASSIGNABLE;
    }
    return AssignableResult.NOT_ASSIGNABLE;
  }

  public static boolean isEquivalentCommon(JSType type1, JSType type2, ProcessingContext context) {
    return type2 != null && (type1 == type2 || type1.getTypeText(JSType.TypeTextFormat.SERIALIZED).equals(
      type2.getTypeText(JSType.TypeTextFormat.SERIALIZED)));
  }

  /**
   * Breadth-first search over super classes. The visited set keeps a cyclic hierarchy from looping
   * forever, and a class counts as its own subclass.
   */
  private static boolean isSubclass(JSClass aClass, JSClass superClass) {
    if (aClass == null || superClass == null) return false;
    Set<JSClass> visited = new HashSet<>();
    Deque<JSClass> queue = new ArrayDeque<>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      JSClass next = queue.poll();
      if (next == superClass) return true;
      if (visited.add(next)) queue.addAll(java.util.Arrays.asList(next.getSuperClasses()));
    }
    return false;
  }
}
