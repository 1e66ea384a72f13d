// Stand-in for the host platform's BrowserFamily: the kinds of browsers.
package com.intellij.ide.browsers;

public enum BrowserFamily {
  CHROME, FIREFOX, SAFARI, OPERA, EXPLORER
}
