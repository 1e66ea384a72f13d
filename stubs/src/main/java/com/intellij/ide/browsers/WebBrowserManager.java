// Stand-in for the host platform's WebBrowserManager: the id of the configured Firefox browser.
package com.intellij.ide.browsers;

import java.util.UUID;

public class WebBrowserManager {
  public static final UUID DEFAULT_FIREFOX_ID = UUID.fromString("0b2c2bb8-9f6e-4d8f-a8a5-1b7d1f7e3c51");
}
