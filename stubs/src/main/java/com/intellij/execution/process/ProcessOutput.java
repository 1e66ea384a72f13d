// Stand-in for the host platform's ProcessOutput: what a finished process printed and its exit code.
package com.intellij.execution.process;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProcessOutput {
  private final String myStdout;
  private final String myStderr;
  private final int myExitCode;
  private boolean myTimeout;

  public ProcessOutput(String stdout, String stderr, int exitCode) {
    myStdout = stdout;
    myStderr = stderr;
    myExitCode = exitCode;
  }

  public String getStdout() {
    return myStdout;
  }

  public String getStderr() {
    return myStderr;
  }

  public int getExitCode() {
    return myExitCode;
  }

  public List<String> getStdoutLines() {
    return lines(myStdout);
  }

  public List<String> getStderrLines() {
    return lines(myStderr);
  }

  /**
   * String.split keeps empty lines in the middle and drops trailing ones, while the platform's
   * default line lists leave out empty lines.
   */
  private static List<String> lines(String text) {
    return text.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(text.split("\r?\n"));
  }

  public boolean isTimeout() {
    return myTimeout;
  }

  public void setTimeout() {
    myTimeout = true;
  }
}
