// Stand-in for the host platform's DiagramCategory.
package com.intellij.diagram;

import javax.swing.Icon;

public class DiagramCategory {
  public DiagramCategory(String name, Icon icon) {
  }
}
