// Stand-in for the host platform's ToolWindow: a content manager shown in the launcher's bottom area.
package com.intellij.openapi.wm;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ToolWindow {
  private final ToolWindowManager myManager;
  private final ContentManager myContentManager = new ContentManager();
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private Icon myIcon;
  private boolean myAvailable = true;
  private boolean myVisible;
  private boolean myActive;
  private boolean myHideOnEmptyContent;

  ToolWindow(String id, ToolWindowManager manager) {
    myManager = manager;
    myContentManager.addContentManagerListener(new ContentManagerAdapter() {
      public void contentAdded(ContentManagerEvent event) {
        showSelected();
      }

      public void contentRemoved(ContentManagerEvent event) {
        showSelected();
        if (myHideOnEmptyContent && myContentManager.getContentCount() == 0) hide(null);
      }
    });
  }

  private void showSelected() {
    myComponent.removeAll();
    Content content = myContentManager.getSelectedContent();
    if (content != null) myComponent.add(content.getComponent(), BorderLayout.CENTER);
    myComponent.revalidate();
    myComponent.repaint();
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public ContentManager getContentManager() {
    return myContentManager;
  }

  public void setToHideOnEmptyContent(boolean hideOnEmpty) {
    myHideOnEmptyContent = hideOnEmpty;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isAvailable() {
    return myAvailable;
  }

  /**
   * The runnable is ignored here and in show, activate and hide, where the platform runs it once
   * the change is done.
   */
  public void setAvailable(boolean available, Runnable runnable) {
    myAvailable = available;
    if (!available) myVisible = myActive = false;
    myManager.fireChanged();
  }

  public boolean isVisible() {
    return myVisible;
  }

  public boolean isActive() {
    return myActive;
  }

  public void show(Runnable runnable) {
    myVisible = true;
    showSelected();
    myManager.fireChanged();
  }

  public void activate(Runnable runnable) {
    myActive = true;
    show(runnable);
    Content content = myContentManager.getSelectedContent();
    if (content != null && content.getPreferredFocusableComponent() != null) {
      content.getPreferredFocusableComponent().requestFocusInWindow();
    }
  }

  public void hide(Runnable runnable) {
    myVisible = myActive = false;
    myManager.fireChanged();
  }
}
