// Stand-in for the host platform's Content: one tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

public class Content implements Disposable {
  private final JComponent myComponent;
  private final String myDisplayName;
  private JComponent myPreferredFocusableComponent;
  private boolean myCloseable;

  Content(JComponent component, String displayName) {
    myComponent = component;
    myDisplayName = displayName;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public void setCloseable(boolean closeable) {
    myCloseable = closeable;
  }

  public boolean isCloseable() {
    return myCloseable;
  }

  public JComponent getPreferredFocusableComponent() {
    return myPreferredFocusableComponent;
  }

  public void setPreferredFocusableComponent(JComponent component) {
    myPreferredFocusableComponent = component;
  }

  public void release() {
    Disposer.dispose(this);
  }

  public void dispose() {
  }
}
