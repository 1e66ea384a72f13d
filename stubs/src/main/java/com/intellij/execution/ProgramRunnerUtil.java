// Stand-in for the host platform's ProgramRunnerUtil: runs a configuration with the first runner that can.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ProgramRunner;

public class ProgramRunnerUtil {
  public static void executeConfiguration(RunConfiguration configuration, String executorId) throws ExecutionException {
    for (ProgramRunner runner : ProgramRunner.PROGRAM_RUNNER_EP.getExtensions()) {
      if (runner.canRun(executorId, configuration)) {
        runner.execute(executorId, configuration);
        return;
      }
    }
    throw new ExecutionException("No runner for " + configuration.getName() + " with " + executorId);
  }
}
