// Stand-in for the host platform's DiagramRelationshipInfo: how an edge is drawn and labelled.
package com.intellij.diagram;

import java.awt.Polygon;
import java.awt.Shape;

public interface DiagramRelationshipInfo {
  Shape NONE = new Polygon();
  Shape DIAMOND = new Polygon(new int[]{0, 5, 10, 5}, new int[]{0, -5, 0, 5}, 4);

  String getLabel();

  String getFromLabel();

  String getToLabel();

  Shape getStartArrow();

  Shape getEndArrow();
}
