/*
 * Maps a configured web browser to a debug engine for its family. Only two engines exist, one for
 * the CHROME family and one for the FIREFOX family, and both are created once. findByBrowserName
 * returns the first browser whose name matches, ignoring case and having a supported family,
 * paired with its engine. It returns null when no browser matches.
 */
package com.intellij.javascript.debugger.engine;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSDebugEngine {
  private static final JSDebugEngine CHROME = new JSDebugEngine(BrowserFamily.CHROME);
  private static final JSDebugEngine FIREFOX = new JSDebugEngine(BrowserFamily.FIREFOX);

  private final BrowserFamily myFamily;

  private JSDebugEngine(@NotNull BrowserFamily family) {
    myFamily = family;
  }

  @Nullable
  public static Pair<JSDebugEngine, WebBrowser> findByBrowserName(@NotNull String browserName) {
    for (WebBrowser browser : WebBrowserManager.getInstance().getBrowsers()) {
      // A browser whose name matches but whose family has no engine does not end the search; later
      // browsers with the same name are still tried.
      if (browser.getName().equalsIgnoreCase(browserName)) {
        for (JSDebugEngine engine : new JSDebugEngine[]{CHROME, FIREFOX}) {
          if (engine.myFamily == browser.getFamily()) {
            return Pair.create(engine, browser);
          }
        }
      }
    }
    return null;
  }
}
