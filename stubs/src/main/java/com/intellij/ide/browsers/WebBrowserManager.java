// Stand-in for the host platform's WebBrowserManager: the configured browsers (Chrome and Firefox by default).
package com.intellij.ide.browsers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebBrowserManager {
  public static final UUID DEFAULT_FIREFOX_ID = UUID.fromString("0b2c2bb8-9f6e-4d8f-a8a5-1b7d1f7e3c51");
  public static final UUID DEFAULT_CHROME_ID = UUID.fromString("f861b30c-18ac-4ba7-baef-074bc03b5ced");
  private static final WebBrowserManager ourInstance = new WebBrowserManager();

  private final List<WebBrowser> myBrowsers = new CopyOnWriteArrayList<WebBrowser>();

  private WebBrowserManager() {
    myBrowsers.add(new WebBrowser(DEFAULT_CHROME_ID, "Chrome", BrowserFamily.CHROME, "google-chrome"));
    myBrowsers.add(new WebBrowser(DEFAULT_FIREFOX_ID, "Firefox", BrowserFamily.FIREFOX, "firefox"));
  }

  public static WebBrowserManager getInstance() {
    return ourInstance;
  }

  public List<WebBrowser> getBrowsers() {
    return myBrowsers;
  }

  public WebBrowser findBrowserById(String id) {
    for (WebBrowser browser : myBrowsers) {
      if (browser.getId().toString().equals(id)) return browser;
    }
    return null;
  }

  public WebBrowser getFirstBrowser(BrowserFamily family) {
    for (WebBrowser browser : myBrowsers) {
      if (browser.getFamily() == family) return browser;
    }
    return null;
  }
}
