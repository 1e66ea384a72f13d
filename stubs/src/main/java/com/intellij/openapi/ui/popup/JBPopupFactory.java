// Stand-in for the host platform's JBPopupFactory: list popups as Swing popup menus.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.popup.util.BaseListPopupStep;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class JBPopupFactory {
  private static final JBPopupFactory ourInstance = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return ourInstance;
  }

  public <T> ListPopup createListPopup(final BaseListPopupStep<T> step) {
    final JPopupMenu menu = new JPopupMenu(step.getTitle());
    for (final T value : step.getValues()) {
      JMenuItem item = new JMenuItem(step.getTextFor(value));
      // The step that onChosen returns is ignored, so nested steps never open as submenus as they
      // do on the platform.
      item.addActionListener(e -> step.onChosen(value, true));
      menu.add(item);
    }
    return new ListPopup() {
      public void showUnderneathOf(Component component) {
        menu.show(component, 0, component.getHeight());
      }
    };
  }
}
