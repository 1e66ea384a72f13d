// Stand-in for the host platform's ContentManagerEvent.
package com.intellij.ui.content;

import java.util.EventObject;

public class ContentManagerEvent extends EventObject {
  private final Content myContent;

  public ContentManagerEvent(Object source, Content content) {
    super(source);
    myContent = content;
  }

  public Content getContent() {
    return myContent;
  }
}
