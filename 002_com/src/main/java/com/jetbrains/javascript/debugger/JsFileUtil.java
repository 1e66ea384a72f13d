package com.jetbrains.javascript.debugger;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;

import org.jetbrains.annotations.NotNull;

public class JsFileUtil {
  /**
   * A Chrome-family runtime named Dartium is debugged directly, without the browser extension.
   */
  public static boolean isWebKitRuntime(@NotNull WebBrowser browser) {
    return browser.getFamily() == BrowserFamily.CHROME && "Dartium".equalsIgnoreCase(browser.getName());
  }
}
