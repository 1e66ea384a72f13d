// Stand-in for the host platform's ProgramRunner (extension "programRunner").
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface ProgramRunner {
  ExtensionPointName<ProgramRunner> PROGRAM_RUNNER_EP = ExtensionPointName.create("com.intellij.programRunner");

  boolean canRun(String executorId, RunConfiguration configuration);

  /**
   * Takes an executor id and a configuration in this stub, not the platform's
   * ExecutionEnvironment.
   */
  void execute(String executorId, RunConfiguration configuration) throws ExecutionException;
}
