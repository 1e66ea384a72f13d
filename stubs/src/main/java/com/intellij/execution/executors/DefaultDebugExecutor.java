// Stand-in for the host platform's DefaultDebugExecutor: the id of the "Debug" way to run a configuration.
package com.intellij.execution.executors;

public class DefaultDebugExecutor {
  public static final String EXECUTOR_ID = "Debug";
}
