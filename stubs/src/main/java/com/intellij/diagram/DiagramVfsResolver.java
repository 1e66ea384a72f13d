// Stand-in for the host platform's DiagramVfsResolver: names a diagram's element.
package com.intellij.diagram;

public interface DiagramVfsResolver<T> {
  String getQualifiedName(T element);
}
