/*
 * Class attribute element holding its name and assigned value, which PyFile builds from the script
 * output.
 */
package com.jetbrains.python.psi;

import com.intellij.psi.util.QualifiedName;

import org.jetbrains.annotations.Nullable;

public class PyTargetExpression extends PyExpression {
  private final String myName;
  private final PyExpression myAssignedValue;

  public PyTargetExpression(PyFile file, String name, PyExpression assignedValue) {
    super(file);
    myName = name;
    myAssignedValue = assignedValue;
  }

  public String getName() {
    return myName;
  }

  public PyExpression findAssignedValue() {
    return myAssignedValue;
  }

  @Nullable
  public QualifiedName getCalleeName() {
    if (myAssignedValue instanceof PyCallExpression && ((PyCallExpression)myAssignedValue).getCallee() instanceof PyReferenceExpression) {
      return QualifiedName.fromDottedString(((PyReferenceExpression)((PyCallExpression)myAssignedValue).getCallee()).getName());
    }
    return null;
  }
}
