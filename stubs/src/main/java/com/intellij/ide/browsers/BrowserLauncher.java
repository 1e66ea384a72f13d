// Stand-in for the host platform's BrowserLauncher: starts the browser's program with its parameters and the URL.
package com.intellij.ide.browsers;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowserLauncher {
  private static final BrowserLauncher ourInstance = new BrowserLauncher();

  public static BrowserLauncher getInstance() {
    return ourInstance;
  }

  public void browseUsingPath(String url, String browserPath, WebBrowser browser, Project project, String[] parameters) {
    List<String> command = new ArrayList<String>();
    command.add(browserPath != null ? browserPath : browser.getPath());
    command.addAll(Arrays.asList(parameters));
    if (url != null) command.add(url);
    try {
      new ProcessBuilder(command).start();
    }
    catch (IOException e) {
      Logger.getInstance(BrowserLauncher.class).warn("Cannot start " + command + ": " + e.getMessage());
    }
  }
}
