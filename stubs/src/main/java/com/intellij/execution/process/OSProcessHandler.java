// Stand-in for the host platform's OSProcessHandler: starts a local process and reports its output and exit.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class OSProcessHandler extends ProcessHandler {
  private final String myCommandLine;
  private final Process myProcess;

  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    myCommandLine = commandLine.getCommandLineString();
    myProcess = commandLine.createProcess();
  }

  public OSProcessHandler(Process process, String commandLine) {
    myCommandLine = commandLine;
    myProcess = process;
  }

  @Override
  protected String getCommandLineString() {
    return myCommandLine;
  }

  @Override
  protected void startReading() {
    final Thread stdout = startReader(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    final Thread stderr = startReader(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    startThread(() -> {
      int exitCode = -1;
      try {
        exitCode = myProcess.waitFor();
        stdout.join();
        stderr.join();
      }
      catch (InterruptedException ignored) {
      }
      notifyProcessTerminated(exitCode);
    });
  }

  private Thread startReader(final InputStream stream, final Key outputType) {
    return startThread(() -> {
      // Output is always decoded as UTF-8 here, while the platform handler uses the command line's
      // charset.
      try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) > 0; ) {
          String text = new String(buffer, 0, n);
          int start = 0;
          for (int end; (end = text.indexOf('\n', start)) >= 0; start = end + 1) {
            onOutput(text.substring(start, end + 1), outputType);
          }
          if (start < text.length()) {
            onOutput(text.substring(start), outputType);
          }
        }
      }
      catch (IOException ignored) {
      }
    });
  }

  private static Thread startThread(Runnable runnable) {
    Thread thread = new Thread(runnable, "OSProcessHandler");
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  protected void onOutput(String text, Key outputType) {
    notifyTextAvailable(text, outputType);
  }

  @Override
  public OutputStream getProcessInput() {
    return myProcess.getOutputStream();
  }

  /**
   * Only the direct process is destroyed in this stub, while the platform handler by default kills
   * its whole process tree.
   */
  @Override
  protected void destroyProcessImpl() {
    myProcess.destroy();
  }
}
