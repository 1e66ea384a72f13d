// Stand-in for the host platform's DiagramNode.
package com.intellij.diagram;

public interface DiagramNode<T> {
  T getIdentifyingElement();

  DiagramProvider<T> getProvider();
}
