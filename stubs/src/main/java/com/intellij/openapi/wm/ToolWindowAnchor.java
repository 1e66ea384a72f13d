// Stand-in for the host platform's ToolWindowAnchor.
package com.intellij.openapi.wm;

public enum ToolWindowAnchor {
  LEFT, RIGHT, BOTTOM
}
