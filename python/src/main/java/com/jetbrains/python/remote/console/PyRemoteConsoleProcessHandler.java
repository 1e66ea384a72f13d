/*
 * Handler for a remote Python console. Like PyRemoteProcessHandler, it rewrites remote File "..."
 * references in the output to local paths before the console shows them.
 */
package com.jetbrains.python.remote.console;

import com.intellij.openapi.util.Key;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.python.console.PyConsoleProcessHandler;
import com.jetbrains.python.console.PydevConsoleCommunication;
import com.jetbrains.python.console.PythonConsoleView;
import com.jetbrains.python.remote.PyRemoteProcessHandler;
import com.jetbrains.python.remote.PyRemoteSdkCredentials;

import java.nio.charset.Charset;

public class PyRemoteConsoleProcessHandler extends PyConsoleProcessHandler {
  private final PathMappingSettings myPathMapping;

  public PyRemoteConsoleProcessHandler(JschProcess process, PyRemoteSdkCredentials data, PythonConsoleView consoleView,
                                       PydevConsoleCommunication communication, String commandLine, Charset charset,
                                       PathMappingSettings pathMapping) {
    super(process, consoleView, communication, commandLine, charset);
    myPathMapping = pathMapping;
  }

  @Override
  protected void onOutput(String text, Key outputType) {
    // Uses the same chunk-by-chunk mapping, so a reference split across two chunks stays
    // unchanged.
    super.onOutput(PyRemoteProcessHandler.mapFilesToLocal(text, myPathMapping), outputType);
  }
}
