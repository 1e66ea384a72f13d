package com.jetbrains;

import com.intellij.diagram.DiagramVfsResolver;
import com.jetbrains.python.psi.PyClass;

/**
 * Names a diagram's class by its qualified name.
 */
public class ERUmlVfsResolver implements DiagramVfsResolver<PyClass> {
  public String getQualifiedName(PyClass element) {
    return element.getQualifiedName();
  }
}
