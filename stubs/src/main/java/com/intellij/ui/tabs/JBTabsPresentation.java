// Stand-in for the host platform's JBTabsPresentation: look settings of a tabs component.
package com.intellij.ui.tabs;

import java.awt.Insets;

public interface JBTabsPresentation {
  JBTabsPresentation setInnerInsets(Insets innerInsets);

  JBTabsPresentation setPaintBorder(int top, int left, int right, int bottom);

  JBTabsPresentation setPaintFocus(boolean paintFocus);

  JBTabsPresentation setRequestFocusOnLastFocusedComponent(boolean requestFocus);
}
