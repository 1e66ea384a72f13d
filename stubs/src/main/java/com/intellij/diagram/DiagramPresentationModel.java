// Stand-in for the host platform's DiagramPresentationModel (the diagram window, which the stand-in does not have).
package com.intellij.diagram;

public interface DiagramPresentationModel {
}
