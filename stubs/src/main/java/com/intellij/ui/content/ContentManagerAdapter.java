// Stand-in for the host platform's ContentManagerAdapter.
package com.intellij.ui.content;

public class ContentManagerAdapter implements ContentManagerListener {
  public void contentAdded(ContentManagerEvent event) {
  }

  public void contentRemoved(ContentManagerEvent event) {
  }
}
