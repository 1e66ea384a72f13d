package com.jetbrains.python.console;

import com.intellij.execution.process.OSProcessHandler;

import java.nio.charset.Charset;

/**
 * The interpreter process behind a Python console: what is written to its input is evaluated, the answers are its output.
 */
public class PyConsoleProcessHandler extends OSProcessHandler {
  public PyConsoleProcessHandler(Process process, PythonConsoleView consoleView, PydevConsoleCommunication communication,
                                 String commandLine, Charset charset) {
    super(process, commandLine);
    if (consoleView != null) {
      consoleView.attachToProcess(this);
    }
  }
}
