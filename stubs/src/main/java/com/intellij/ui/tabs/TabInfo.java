// Stand-in for the host platform's TabInfo: what one tab shows; changes are reported to the tabs holding it.
package com.intellij.ui.tabs;

import com.intellij.openapi.actionSystem.ActionGroup;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JComponent;

public class TabInfo {
  private final PropertyChangeSupport myChangeSupport = new PropertyChangeSupport(this);
  private JComponent myComponent;
  private String myText;
  private String myTooltipText;
  private Icon myIcon;
  private ActionGroup myTabLabelActions;
  private String myTabLabelActionsPlace;

  public TabInfo(JComponent component) {
    myComponent = component;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    myChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    myChangeSupport.removePropertyChangeListener(listener);
  }

  public JComponent getComponent() {
    return myComponent;
  }

  /**
   * These setters return nothing, while the platform's TabInfo setters return the TabInfo itself
   * so calls can be chained.
   */
  public void setComponent(JComponent component) {
    JComponent old = myComponent;
    myComponent = component;
    myChangeSupport.firePropertyChange("component", old, component);
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    String old = myText;
    myText = text;
    myChangeSupport.firePropertyChange("text", old, text);
  }

  public String getTooltipText() {
    return myTooltipText;
  }

  public void setTooltipText(String tooltipText) {
    String old = myTooltipText;
    myTooltipText = tooltipText;
    myChangeSupport.firePropertyChange("tooltipText", old, tooltipText);
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    Icon old = myIcon;
    myIcon = icon;
    myChangeSupport.firePropertyChange("icon", old, icon);
  }

  public ActionGroup getTabLabelActions() {
    return myTabLabelActions;
  }

  public String getTabLabelActionsPlace() {
    return myTabLabelActionsPlace;
  }

  public void setTabLabelActions(ActionGroup actions, String place) {
    ActionGroup old = myTabLabelActions;
    myTabLabelActions = actions;
    myTabLabelActionsPlace = place;
    myChangeSupport.firePropertyChange("tabLabelActions", old, actions);
  }
}
