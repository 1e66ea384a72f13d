// Stand-in for the host platform's WebBrowser: a configured browser (id, name, family, path of its program).
package com.intellij.ide.browsers;

import java.util.UUID;

public class WebBrowser {
  private final UUID myId;
  private final String myName;
  private final BrowserFamily myFamily;
  private final String myPath;

  public WebBrowser(UUID id, String name, BrowserFamily family, String path) {
    myId = id;
    myName = name;
    myFamily = family;
    myPath = path;
  }

  public UUID getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  public BrowserFamily getFamily() {
    return myFamily;
  }

  public String getPath() {
    return myPath;
  }

  @Override
  public String toString() {
    return myName + " (" + myFamily + ")";
  }
}
