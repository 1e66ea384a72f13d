/*
 * Carries the failed command line and, when grunt did run, its captured output, so a caller can
 * show both what was run and what it printed.
 */
package com.intellij.lang.javascript.grunt.structure;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A failed task fetch: grunt could not be launched (cause), ran without a usable result (process
 * output), or neither.
 */
public class GruntTaskFetchException extends Exception {

  @NotNull private final GeneralCommandLine myCommandLine;
  @Nullable private final ProcessOutput myProcessOutput;

  public GruntTaskFetchException(@NotNull GeneralCommandLine commandLine,
                                 @Nullable ProcessOutput processOutput,
                                 @Nullable ExecutionException cause) {
    // The message embeds the full command line string, so it names the exact invocation even
    // without the getters.
    super("Can't fetch grunt tasks: " + commandLine.getCommandLineString(), cause);
    myCommandLine = commandLine;
    myProcessOutput = processOutput;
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
  @Override
  public ExecutionException getCause() {
    // The cast holds because the only constructor takes an ExecutionException or null as the
    // cause, and Throwable lets a cause be set only once.
    return (ExecutionException)super.getCause();
  }
}
