// Stand-in for the host platform's JBRunnerTabs: a panel holding a tabbed pane of TabInfos.
package com.intellij.execution.ui.layout.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.tabs.JBTabsPresentation;
import com.intellij.ui.tabs.TabInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JBRunnerTabs extends JPanel implements JBTabsPresentation {
  private final JTabbedPane myTabbedPane = new JTabbedPane();
  private final List<TabInfo> myInfos = new ArrayList<TabInfo>();
  private final PropertyChangeListener myInfoListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
      updateTab((TabInfo)e.getSource());
    }
  };

  /**
   * Project, action manager, focus manager and parent are all ignored here, unlike the platform
   * class, which uses them.
   */
  public JBRunnerTabs(Project project, ActionManager actionManager, IdeFocusManager focusManager, Disposable parent) {
    super(new BorderLayout());
    add(myTabbedPane, BorderLayout.CENTER);
  }

  public JBTabsPresentation getPresentation() {
    return this;
  }

  public JBTabsPresentation setInnerInsets(Insets innerInsets) {
    myTabbedPane.setBorder(BorderFactory.createEmptyBorder(innerInsets.top, innerInsets.left, innerInsets.bottom,
                                                           innerInsets.right));
    return this;
  }

  /**
   * Border painting, focus painting and focus restoring are not applied in this stub; these
   * setters only return this for chaining, where the platform class changes how tabs paint and
   * focus.
   */
  public JBTabsPresentation setPaintBorder(int top, int left, int right, int bottom) {
    return this;
  }

  public JBTabsPresentation setPaintFocus(boolean paintFocus) {
    return this;
  }

  public JBTabsPresentation setRequestFocusOnLastFocusedComponent(boolean requestFocus) {
    return this;
  }

  /**
   * Tab navigation actions and tab dragging cannot be switched here, since both setters have empty
   * bodies.
   */
  public void setNavigationActionsEnabled(boolean enabled) {
  }

  public void setTabDraggingEnabled(boolean enabled) {
  }

  public JComponent getComponent() {
    return this;
  }

  public void addTab(TabInfo info) {
    myInfos.add(info);
    myTabbedPane.addTab(null, info.getComponent());
    info.addPropertyChangeListener(myInfoListener);
    updateTab(info);
  }

  public void removeTab(TabInfo info) {
    int index = myInfos.indexOf(info);
    if (index < 0) return;
    myInfos.remove(index);
    info.removePropertyChangeListener(myInfoListener);
    myTabbedPane.removeTabAt(index);
  }

  public void select(TabInfo info, boolean requestFocus) {
    int index = myInfos.indexOf(info);
    if (index < 0) return;
    myTabbedPane.setSelectedIndex(index);
    if (requestFocus && info.getComponent() != null) info.getComponent().requestFocusInWindow();
  }

  public TabInfo getSelectedInfo() {
    int index = myTabbedPane.getSelectedIndex();
    return index < 0 ? null : myInfos.get(index);
  }

  public int getTabCount() {
    return myInfos.size();
  }

  private void updateTab(final TabInfo info) {
    int index = myInfos.indexOf(info);
    if (myTabbedPane.getComponentAt(index) != info.getComponent()) myTabbedPane.setComponentAt(index, info.getComponent());
    myTabbedPane.setToolTipTextAt(index, info.getTooltipText());
    JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    header.setOpaque(false);
    header.add(new JLabel(info.getText(), info.getIcon(), JLabel.LEFT));
    if (info.getTabLabelActions() != null) {
      final String place = info.getTabLabelActionsPlace();
      AnActionEvent groupEvent = ActionUtil.createEvent(info.getTabLabelActions(), place, info.getComponent());
      for (final AnAction action : info.getTabLabelActions().getChildren(groupEvent)) {
        AnActionEvent event = ActionUtil.createEvent(action, place, info.getComponent());
        action.update(event);
        Presentation presentation = event.getPresentation();
        JButton button = new JButton(presentation.getText() == null ? "x" : null, presentation.getIcon());
        button.setRolloverIcon(presentation.getHoveredIcon());
        button.setToolTipText(presentation.getText());
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setVisible(presentation.isVisible());
        button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ActionUtil.performIfEnabled(action, place, info.getComponent());
          }
        });
        header.add(button);
      }
    }
    myTabbedPane.setTabComponentAt(index, header);
  }
}
