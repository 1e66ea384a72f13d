// Stand-in for the host platform's ContentManager: the contents of a tool window and their listeners.
package com.intellij.ui.content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public class ContentManager {
  private final List<Content> myContents = new ArrayList<Content>();
  private final List<ContentManagerListener> myListeners = new CopyOnWriteArrayList<ContentManagerListener>();
  private Content mySelected;

  public ContentFactory getFactory() {
    return new ContentFactory();
  }

  public void addContentManagerListener(ContentManagerListener listener) {
    myListeners.add(listener);
  }

  public int getContentCount() {
    return myContents.size();
  }

  public Content getContent(int index) {
    return index >= 0 && index < myContents.size() ? myContents.get(index) : null;
  }

  public Content getContent(JComponent component) {
    for (Content content : myContents) {
      if (content.getComponent() == component) return content;
    }
    return null;
  }

  public Content getSelectedContent() {
    return mySelected;
  }

  public void addContent(Content content) {
    myContents.add(content);
    if (mySelected == null) mySelected = content;
    for (ContentManagerListener listener : myListeners) listener.contentAdded(new ContentManagerEvent(this, content));
  }

  public void setSelectedContent(Content content) {
    mySelected = content;
  }

  public boolean removeContent(Content content, boolean dispose) {
    if (!myContents.remove(content)) return false;
    if (mySelected == content) mySelected = myContents.isEmpty() ? null : myContents.get(0);
    for (ContentManagerListener listener : myListeners) listener.contentRemoved(new ContentManagerEvent(this, content));
    if (dispose) content.release();
    return true;
  }
}
