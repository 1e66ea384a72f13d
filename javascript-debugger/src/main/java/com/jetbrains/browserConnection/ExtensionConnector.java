/*
 * Browser connector for browsers reached through an installed extension, with one subclass each
 * for the Chrome and Firefox families; the two differ only in the family they report. Installation
 * is not checked: ensureExtensionInstalled only logs that it is waiting and returns an
 * already-done callback, so callers go on at once. checkVersion only logs a warning when no
 * version arrived and accepts any version that did.
 */
package com.jetbrains.browserConnection;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExtensionConnector extends BrowserConnector {
  private static final Logger LOG = Logger.getInstance(ExtensionConnector.class);

  @NotNull
  @Override
  public ActionCallback ensureExtensionInstalled(@NotNull WebBrowser browser, @Nullable Project project) {
    LOG.info("Waiting for the extension in " + browser.getName() + " to connect");
    return ActionCallback.DONE;
  }

  @Override
  public void checkVersion(@NotNull WebBrowser browser, @Nullable String version, @Nullable Project project) {
    if (version == null) {
      LOG.warn("The extension in " + browser.getName() + " did not send its version");
    }
  }

  public static class Chrome extends ExtensionConnector {
    @Override
    public BrowserFamily getFamily() {
      return BrowserFamily.CHROME;
    }
  }

  public static class Firefox extends ExtensionConnector {
    @Override
    public BrowserFamily getFamily() {
      return BrowserFamily.FIREFOX;
    }
  }
}
