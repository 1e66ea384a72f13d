// Stand-in for the host platform's ActionManager: the actions and groups that plugin.xml files register.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.ex.ActionUtil;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;

public class ActionManager {
  private static ActionManager ourInstance;
  private final Map<String, AnAction> myActions = new LinkedHashMap<String, AnAction>();

  public static synchronized ActionManager getInstance() {
    if (ourInstance == null) {
      ourInstance = new ActionManager();
      PluginManager.registerActions(ourInstance);
    }
    return ourInstance;
  }

  /**
   * A repeated id silently replaces the earlier action here, where the platform reports the
   * duplicate as an error.
   */
  public void registerAction(String id, AnAction action) {
    myActions.put(id, action);
  }

  public AnAction getAction(String id) {
    return myActions.get(id);
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new Toolbar(place, group, horizontal);
  }

  private static class Toolbar extends JPanel implements ActionToolbar {
    private final String myPlace;
    private final ActionGroup myGroup;
    private final Map<AnAction, AbstractButton> myButtons = new LinkedHashMap<AnAction, AbstractButton>();
    private JComponent myTarget;

    Toolbar(String place, ActionGroup group, boolean horizontal) {
      myPlace = place;
      myGroup = group;
      if (horizontal) setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      else setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      updateActionsImmediately();
      new Timer(500, e -> {
        if (isShowing()) updateActionsImmediately();
      }).start();
    }

    public JComponent getComponent() {
      return this;
    }

    public void setTargetComponent(JComponent component) {
      myTarget = component;
    }

    public void updateActionsImmediately() {
      AnActionEvent groupEvent = ActionUtil.createEvent(myGroup, myPlace, this);
      // Each child, including a nested group, becomes one plain button here, where the platform's
      // toolbar lays out a non-popup child group's actions inline.
      for (final AnAction action : myGroup.getChildren(groupEvent)) {
        AbstractButton button = myButtons.get(action);
        if (button == null) {
          button = action instanceof ToggleAction ? new JToggleButton() : new JButton();
          button.setMargin(new Insets(1, 2, 1, 2));
          button.setFont(button.getFont().deriveFont(10f));
          button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              ActionUtil.performIfEnabled(action, myPlace, myTarget != null ? myTarget : Toolbar.this);
              updateActionsImmediately();
            }
          });
          myButtons.put(action, button);
          add(button);
        }
        AnActionEvent event = ActionUtil.createEvent(action, myPlace, myTarget != null ? myTarget : this);
        action.update(event);
        Presentation presentation = event.getPresentation();
        button.setIcon(presentation.getIcon());
        // Text is set on every button here, while the platform's toolbar buttons show only the
        // icon and keep the text for the tooltip.
        button.setText(presentation.getText());
        button.setToolTipText(presentation.getText());
        button.setEnabled(presentation.isEnabled());
        button.setVisible(presentation.isVisible());
        if (action instanceof ToggleAction) button.setSelected(((ToggleAction)action).isSelected(event));
      }
      revalidate();
      repaint();
    }
  }
}
