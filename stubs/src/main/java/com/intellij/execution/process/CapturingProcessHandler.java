// Stand-in for the host platform's CapturingProcessHandler: runs a process to its end and collects its output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

public class CapturingProcessHandler extends OSProcessHandler {
  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  public CapturingProcessHandler(Process process, String commandLine) {
    super(process, commandLine);
  }

  public ProcessOutput runProcess(int timeoutMillis) {
    final StringBuilder stdout = new StringBuilder();
    final StringBuilder stderr = new StringBuilder();
    final int[] exitCode = new int[1];
    addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) stdout.append(event.getText());
        if (outputType == ProcessOutputTypes.STDERR) stderr.append(event.getText());
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        exitCode[0] = event.getExitCode();
      }
    });
    startNotify();
    boolean timeout = !waitFor(timeoutMillis);
    if (timeout) {
      destroyProcess();
      waitFor(Long.MAX_VALUE);
    }
    ProcessOutput output = new ProcessOutput(stdout.toString(), stderr.toString(), exitCode[0]);
    if (timeout) output.setTimeout();
    return output;
  }
}
