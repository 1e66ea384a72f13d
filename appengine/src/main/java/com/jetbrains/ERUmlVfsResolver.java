/*
 * Gives the diagram a Python class's qualified name, taken from the class itself.
 */
package com.jetbrains;

import com.intellij.diagram.DiagramVfsResolver;
import com.jetbrains.python.psi.PyClass;

public class ERUmlVfsResolver implements DiagramVfsResolver<PyClass> {
  public String getQualifiedName(PyClass element) {
    return element.getQualifiedName();
  }
}
