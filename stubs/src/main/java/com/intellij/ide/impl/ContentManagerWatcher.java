// Stand-in for the host platform's ContentManagerWatcher: a tool window is available while it has content.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

public class ContentManagerWatcher {
  public ContentManagerWatcher(final ToolWindow toolWindow, final ContentManager contentManager) {
    contentManager.addContentManagerListener(new ContentManagerListener() {
      public void contentAdded(ContentManagerEvent event) {
        toolWindow.setAvailable(true, null);
      }

      public void contentRemoved(ContentManagerEvent event) {
        toolWindow.setAvailable(contentManager.getContentCount() > 0, null);
      }
    });
  }
}
