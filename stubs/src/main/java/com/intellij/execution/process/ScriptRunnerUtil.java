// Stand-in for the host platform's ScriptRunnerUtil: stopping a process handler.
package com.intellij.execution.process;

public class ScriptRunnerUtil {
  public static void terminateProcessHandler(ProcessHandler processHandler, long millisTimeout, String commandLine) {
    if (!processHandler.isProcessTerminated()) {
      processHandler.destroyProcess();
      processHandler.waitFor(millisTimeout);
    }
  }
}
