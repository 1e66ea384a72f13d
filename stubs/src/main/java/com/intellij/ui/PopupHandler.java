// Stand-in for the host platform's PopupHandler: a right-click menu of a group's visible actions.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ActionUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupHandler {
  /**
   * actionManager is ignored: the menu lists the group's direct visible children as plain Swing
   * items, while the platform builds its popup through the action manager.
   */
  public static void installPopupHandler(final JComponent component, final ActionGroup group, final String place,
                                         ActionManager actionManager) {
    component.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }

      private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        JPopupMenu menu = new JPopupMenu();
        for (final AnAction action : group.getChildren(ActionUtil.createEvent(group, place, component))) {
          AnActionEvent event = ActionUtil.createEvent(action, place, component);
          action.update(event);
          Presentation presentation = event.getPresentation();
          if (!presentation.isVisible()) continue;
          JMenuItem item = menu.add(presentation.getText());
          item.setIcon(presentation.getIcon());
          item.setEnabled(presentation.isEnabled());
          item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
              ActionUtil.performIfEnabled(action, place, component);
            }
          });
        }
        if (menu.getComponentCount() > 0) menu.show(component, e.getX(), e.getY());
      }
    });
  }
}
