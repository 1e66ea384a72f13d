// Stand-in for the host platform's DiagramElementManager: the element a diagram opens on, and a node's items.
package com.intellij.diagram;

import com.intellij.openapi.actionSystem.DataContext;

public interface DiagramElementManager<T> {
  T findInDataContext(DataContext context);

  Object[] getNodeItems(T parent);
}
