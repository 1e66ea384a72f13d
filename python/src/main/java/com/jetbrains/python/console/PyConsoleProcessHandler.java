/*
 * Process handler for the Python console that hands only the process and command line to
 * OSProcessHandler, and attaches the console view when one is given; a null view skips attaching.
 */
package com.jetbrains.python.console;

import com.intellij.execution.process.OSProcessHandler;

import java.nio.charset.Charset;

public class PyConsoleProcessHandler extends OSProcessHandler {
  public PyConsoleProcessHandler(Process process, PythonConsoleView consoleView, PydevConsoleCommunication communication,
                                 String commandLine, Charset charset) {
    super(process, commandLine);
    if (consoleView != null) {
      consoleView.attachToProcess(this);
    }
  }
}
