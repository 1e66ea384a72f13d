/*
 * Wraps one Python class as a diagram node, keeping that class as the node's identity together
 * with the provider that made the node.
 */
package com.jetbrains;

import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.jetbrains.python.psi.PyClass;

public class ERDiagramNode implements DiagramNode<PyClass> {
  private final PyClass myClass;
  private final DiagramProvider<PyClass> myProvider;

  public ERDiagramNode(PyClass pyClass, DiagramProvider<PyClass> provider) {
    myClass = pyClass;
    myProvider = provider;
  }

  /**
   * The test reads a node's items by passing this class back to the element manager.
   */
  public PyClass getIdentifyingElement() {
    return myClass;
  }

  public DiagramProvider<PyClass> getProvider() {
    return myProvider;
  }
}
