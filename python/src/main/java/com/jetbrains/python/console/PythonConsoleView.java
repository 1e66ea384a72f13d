/*
 * Console view for the Python console, built on ConsoleViewImpl with fixed flags for the given
 * project.
 */
package com.jetbrains.python.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.project.Project;

public class PythonConsoleView extends ConsoleViewImpl {
  public PythonConsoleView(Project project) {
    super(project, null, false, true);
  }
}
