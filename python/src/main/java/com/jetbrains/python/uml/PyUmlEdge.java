/*
 * An immutable diagram edge between two Python class nodes, carrying the relationship kind that
 * joins them. The constructor stores the source, target and relationship as given, and the getters
 * return them unchanged to the diagram framework.
 */
package com.jetbrains.python.uml;

import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.jetbrains.python.psi.PyClass;

public class PyUmlEdge implements DiagramEdge<PyClass> {
  private final DiagramNode<PyClass> mySource;
  private final DiagramNode<PyClass> myTarget;
  private final DiagramRelationshipInfo myRelationship;

  public PyUmlEdge(DiagramNode<PyClass> source, DiagramNode<PyClass> target, DiagramRelationshipInfo relationship) {
    mySource = source;
    myTarget = target;
    myRelationship = relationship;
  }

  public DiagramNode<PyClass> getSource() {
    return mySource;
  }

  public DiagramNode<PyClass> getTarget() {
    return myTarget;
  }

  public DiagramRelationshipInfo getRelationship() {
    return myRelationship;
  }
}
