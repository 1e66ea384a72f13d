// Stand-in for the host platform's ContentManagerListener.
package com.intellij.ui.content;

import java.util.EventListener;

public interface ContentManagerListener extends EventListener {
  void contentAdded(ContentManagerEvent event);

  void contentRemoved(ContentManagerEvent event);
}
