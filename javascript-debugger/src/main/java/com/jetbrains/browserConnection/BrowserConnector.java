/*
 * Extension point for per-family browser support: installing the IDE extension, launch arguments
 * and version checks. get scans the registered connectors and returns the first whose family
 * equals the requested one, or null if none is registered. The WebBrowser overload delegates by
 * family.
 */
package com.jetbrains.browserConnection;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BrowserConnector {
  static final ExtensionPointName<BrowserConnector> EP_NAME = ExtensionPointName.create("com.jetbrains.browserConnector");

  public abstract BrowserFamily getFamily();

  @NotNull
  public abstract ActionCallback ensureExtensionInstalled(@NotNull WebBrowser browser, @Nullable Project project);

  /**
   * Extra command-line parameters passed to the browser when it is launched.
   */
  public String[] getLaunchParameters() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public abstract void checkVersion(@NotNull WebBrowser browser, @Nullable String version, @Nullable Project project);

  @Nullable
  static BrowserConnector get(@NotNull BrowserFamily browserFamily) {
    // When two connectors claim the same family, registration order decides, because the loop
    // returns on the first match.
    for (BrowserConnector connector : EP_NAME.getExtensions()) {
      if (browserFamily.equals(connector.getFamily())) {
        return connector;
      }
    }
    return null;
  }

  @Nullable
  static BrowserConnector get(@NotNull WebBrowser browser) {
    return get(browser.getFamily());
  }
}
