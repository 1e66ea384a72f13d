// Stand-in for the host platform's Content: one tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

public class Content implements Disposable {
  private final JComponent myComponent;
  private JComponent myPreferredFocusableComponent;

  /**
   * displayName is dropped, and setCloseable has no effect, unlike the platform's Content.
   */
  Content(JComponent component, String displayName) {
    myComponent = component;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public void setCloseable(boolean closeable) {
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
