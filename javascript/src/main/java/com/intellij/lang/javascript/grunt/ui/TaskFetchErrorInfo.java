/*
 * Turns a failed task fetch into the command line, the process output if any, and an error
 * message; instances are built only through create.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.javascript.grunt.structure.GruntTaskFetchException;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskFetchErrorInfo {

  @NotNull private final GeneralCommandLine myCommandLine;
  @Nullable private final ProcessOutput myProcessOutput;
  @Nullable private final String myErrorMessage;

  private TaskFetchErrorInfo(@NotNull final GeneralCommandLine commandLine,
                             @Nullable final ProcessOutput processOutput,
                             @Nullable final String errorMessage) {
    myCommandLine = commandLine;
    myProcessOutput = processOutput;
    myErrorMessage = errorMessage;
  }

  @NotNull
  public GeneralCommandLine getCommandLine() {
    return myCommandLine;
  }

  @Nullable
  public ProcessOutput getProcessOutput() {
    return myProcessOutput;
  }

  @Nullable
  public String getErrorMessage() {
    return myErrorMessage;
  }

  @NotNull
  public static TaskFetchErrorInfo create(@NotNull final GruntTaskFetchException e) {
    final GeneralCommandLine commandLine = e.getCommandLine();
    final ExecutionException exception = e.getCause();
    // Three cases are checked in order: when the exception has a cause, its message is used;
    // otherwise available process output gets no message; otherwise a generic message is used.
    if (exception != null) {
      String message = exception.getMessage();
      File gruntExeFile = new File(commandLine.getExePath());
      // Adds install advice when the executable is not an absolute path to an existing file and
      // the failure text contains error=2. For example, with a bare grunt as the path, isAbsolute
      // is false, so only the text check decides.
      if ((!gruntExeFile.isFile() || !gruntExeFile.isAbsolute())
          && message != null
          && message.contains("error=2")) {
        message = message + "\n\n" +
                     "Looks like the " + commandLine.getExePath() + " command isn't in your system path.\n" +
                     "In order to view/run tasks, you need to install Grunt's command line interface globally:\n" +
                     "\n" +
                     "  npm install -g grunt-cli\n" +
                     "\n" +
                     "For more information, please see http://gruntjs.com/getting-started\n";
      }
      return new TaskFetchErrorInfo(commandLine, e.getProcessOutput(), message);
    }
    final ProcessOutput processOutput = e.getProcessOutput();
    // A null message here leaves the process output as the only error detail.
    if (processOutput != null) {
      return new TaskFetchErrorInfo(commandLine, e.getProcessOutput(), null);
    }
    // Process output is null at this point, so only the command line and the generic text remain.
    return new TaskFetchErrorInfo(commandLine, e.getProcessOutput(), "Can't fetch grunt tasks");
  }

}
