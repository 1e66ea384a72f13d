/*
 * Runs JavaScript debug configurations, but only under the debug executor. execute parses the URI
 * and picks a browser, and fails with an ExecutionException when either is missing. It then
 * launches the browser and, asynchronously, waits for the connection and attaches the inspector to
 * the page URL. Only after that does it start a debugger session whose process is a
 * BrowserDebugProcess; if the attach is refused, an error notification is shown instead. execute
 * returns before any of the asynchronous steps finish.
 */
package com.intellij.javascript.debugger.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.javascript.debugger.impl.BrowserDebugProcess;
import com.intellij.notification.Notification;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.util.Consumer;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.jetbrains.browserConnection.BrowserConnectionManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.BrowserConnection;
import org.jetbrains.io.webSocket.Client;

public class JavaScriptDebugRunner implements ProgramRunner {
  private static final Logger LOG = Logger.getInstance(JavaScriptDebugRunner.class);

  @Override
  public boolean canRun(String executorId, RunConfiguration configuration) {
    // Both the debug executor and a JavaScriptDebugConfiguration are required.
    return DefaultDebugExecutor.EXECUTOR_ID.equals(executorId) && configuration instanceof JavaScriptDebugConfiguration;
  }

  @Override
  public void execute(String executorId, RunConfiguration configuration) throws ExecutionException {
    final JavaScriptDebugConfiguration debugConfiguration = (JavaScriptDebugConfiguration)configuration;
    final Project project = configuration.getProject();
    // A missing URI, or one the parser gives no Url for, ends the run at the next check.
    final Url pageUrl = debugConfiguration.getUri() == null ? null : Urls.parseFromIdea(debugConfiguration.getUri());
    if (pageUrl == null) {
      throw new ExecutionException("URL to debug is not specified");
    }
    WebBrowserManager browserManager = WebBrowserManager.getInstance();
    // With no engine id the first CHROME-family browser is used; otherwise the browser with
    // exactly that id is used.
    final WebBrowser browser = debugConfiguration.getEngineId() == null
                               ? browserManager.getFirstBrowser(BrowserFamily.CHROME)
                               : browserManager.findBrowserById(debugConfiguration.getEngineId());
    if (browser == null) {
      // When the engine id is null and no CHROME browser is configured, the message reads "Browser
      // null is not configured".
      throw new ExecutionException("Browser " + debugConfiguration.getEngineId() + " is not configured");
    }

    final BrowserConnectionManager connectionManager = BrowserConnectionManager.getInstance();
    // The browser is launched first, and the connected client is awaited afterwards.
    connectionManager.launchBrowser(browser, project);
    connectionManager.getConnectedBrowser(browser, null).doWhenDone(new Consumer<Client>() {
      @Override
      public void consume(final Client client) {
        // The inspector is attached only after a client is connected, and the session starts only
        // after the attach succeeds.
        connectionManager.attachInspector(client, pageUrl.toExternalForm(), false).doWhenDone(new Runnable() {
          @Override
          public void run() {
            startSession(project, debugConfiguration, browser, client, pageUrl);
          }
        }).doWhenRejected(new Runnable() {
          @Override
          public void run() {
            // Reported in the "JavaScript Debugger" group, with the configuration's name as the
            // title.
            new Notification("JavaScript Debugger", debugConfiguration.getName(), "The browser refused to debug " + pageUrl,
                             MessageType.ERROR).notify(project);
          }
        });
      }
    });
  }

  private static void startSession(final Project project,
                                   final JavaScriptDebugConfiguration configuration,
                                   final WebBrowser browser,
                                   final Client client,
                                   final Url pageUrl) {
    try {
      // XDebuggerManager calls the starter to create the process for the new session.
      XDebuggerManager.getInstance(project).startSession(configuration.getName(), new XDebugProcessStarter() {
        @NotNull
        @Override
        public XDebugProcess start(@NotNull XDebugSession session) throws ExecutionException {
          try {
            // The file finder copies the configuration's mappings at this moment, so later edits
            // to the configuration do not reach it.
            return new BrowserDebugProcess(session, new RemoteDebuggingFileFinder(project, configuration.getMappings(), pageUrl),
                                           new BrowserConnection(browser, client), new Vm(pageUrl), pageUrl);
          }
          catch (IOException e) {
            // A load failure becomes an ExecutionException naming the page.
            throw new ExecutionException("Cannot load " + pageUrl, e);
          }
        }
      });
    }
    catch (ExecutionException e) {
      // The failure is only logged as a warning. It is not rethrown, because execute has already
      // returned.
      LOG.warn(e.getMessage());
    }
  }
}
