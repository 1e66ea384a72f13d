// Stand-in for the host platform's ListPopup: a popup list shown under a component.
package com.intellij.openapi.ui.popup;

import java.awt.Component;

public interface ListPopup {
  void showUnderneathOf(Component component);
}
