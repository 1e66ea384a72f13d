/*
 * Two stateless helpers, one for browsers and one for text.
 */
package com.jetbrains.javascript.debugger;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;

import org.jetbrains.annotations.NotNull;

public class JsFileUtil {
  /** A Chrome-family runtime named Dartium is debugged directly, without the browser extension. */
  public static boolean isWebKitRuntime(@NotNull WebBrowser browser) {
    return browser.getFamily() == BrowserFamily.CHROME && "Dartium".equalsIgnoreCase(browser.getName());
  }

  /**
   * Titles of up to 60 chars are returned unchanged. Longer titles keep their first 20 chars, then
   * "...", then their last 37 chars, which is 60 in all; for example, a 100-char title keeps chars
   * 0–19 and 63–99.
   */
  @NotNull
  public static String trimTitle(@NotNull String title) {
    return title.length() <= 60 ? title : title.substring(0, 20) + "..." + title.substring(title.length() - 37);
  }
}
