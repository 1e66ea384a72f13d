// Stand-in for the host platform's DiagramRelationshipInfoAdapter.
package com.intellij.diagram;

public abstract class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  public DiagramRelationshipInfoAdapter(String type) {
  }
}
