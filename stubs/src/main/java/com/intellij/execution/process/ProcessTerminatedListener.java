// Stand-in for the host platform's ProcessTerminatedListener: prints a message with the exit code on termination.
package com.intellij.execution.process;

import com.intellij.openapi.project.Project;

public class ProcessTerminatedListener {
  public static void attach(final ProcessHandler processHandler, Project project, final String message) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        String text = message.replace("$EXIT_CODE$", String.valueOf(event.getExitCode()));
        processHandler.notifyTextAvailable(text, ProcessOutputTypes.SYSTEM);
      }
    });
  }
}
