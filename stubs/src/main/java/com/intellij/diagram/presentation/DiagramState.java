// Stand-in for the host platform's DiagramState (the diagram window's settings, which the stand-in does not have).
package com.intellij.diagram.presentation;

public interface DiagramState {
}
