/*
 * A Python class element that holds a name, base-class expressions and an attribute list that
 * PyFile fills after building it. The qualified name joins the file's module name with the class
 * name. Ancestor types come from resolving each base expression through a TypeEvalContext and
 * walking the resolved classes recursively.
 */
package com.jetbrains.python.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.PsiFile;
import com.jetbrains.python.psi.types.PyClassLikeType;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyClass extends PsiElementBase {
  /**
   * A single element type shared by every PyClass.
   */
  private static final IElementType CLASS = new IElementType("PY_CLASS", null);
  private final PyFile myFile;
  private final String myName;
  private final List<PyExpression> mySuperClassExpressions;
  /**
   * PyFile appends to this list through getClassAttributes, which returns the list itself rather
   * than a copy.
   */
  private final List<PyTargetExpression> myClassAttributes = new ArrayList<PyTargetExpression>();

  protected PyClass(PyFile file, String name, List<PyExpression> superClassExpressions) {
    super(CLASS);
    myFile = file;
    myName = name;
    mySuperClassExpressions = superClassExpressions;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getQualifiedName() {
    // For class A in module pkg.mod this gives "pkg.mod.A"; a null name gives null.
    return myName == null ? null : myFile.getModuleName() + "." + myName;
  }

  public PsiFile getContainingFile() {
    return myFile;
  }

  public boolean isValid() {
    return myFile.isValid();
  }

  @NotNull
  public List<PyTargetExpression> getClassAttributes() {
    return myClassAttributes;
  }

  @NotNull
  public List<PyClassLikeType> getAncestorTypes(@NotNull TypeEvalContext context) {
    List<PyClassLikeType> result = new ArrayList<PyClassLikeType>();
    // The visited set keeps a cycle among bases from recursing forever.
    collectAncestors(context, result, new HashSet<PyClass>());
    return result;
  }

  /**
   * Adds one entry for each base expression of this class in source order, with null when the base
   * does not resolve to a class type, and only then descends into each resolved base depth first.
   * For C(A, B) where A and B both extend Base, the result is A, B, Base, Base, because Base is
   * listed under each parent but expanded once.
   */
  private void collectAncestors(TypeEvalContext context, List<PyClassLikeType> result, Set<PyClass> visited) {
    visited.add(this);
    List<PyClass> bases = new ArrayList<PyClass>();
    for (PyExpression expression : mySuperClassExpressions) {
      PyType type = context.getType(expression);
      result.add(type instanceof PyClassType ? (PyClassType)type : null);
      if (type instanceof PyClassType) bases.add(((PyClassType)type).getPyClass());
    }
    for (PyClass base : bases) {
      if (!visited.contains(base)) base.collectAncestors(context, result, visited);
    }
  }
}
