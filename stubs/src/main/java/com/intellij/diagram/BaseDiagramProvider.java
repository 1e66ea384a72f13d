// Stand-in for the host platform's BaseDiagramProvider.
package com.intellij.diagram;

public abstract class BaseDiagramProvider<T> extends DiagramProvider<T> {
}
