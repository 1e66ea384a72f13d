/*
 * Static helpers for remote interpreters: one reads a remote path stored as a file attribute on a
 * local file, and one asks the remote Python to pick a free port on the host's loopback interface.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteSdkException;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyRemoteInterpreterUtil {
  private static final String LOOPBACK = "localhost";

  private PyRemoteInterpreterUtil() {
  }

  @Nullable
  public static String readRemotePath(String localPath) {
    // Returns null when the local file does not exist or has no stored attribute; the bytes are
    // decoded with the platform default charset.
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(localPath);
    byte[] bytes = file == null ? null : PyRemoteSkeletonGenerator.REMOTE_PATH_ATTRIBUTE.readAttributeBytes(file);
    return bytes == null ? null : new String(bytes);
  }

  @NotNull
  public static Pair<String, Integer> obtainRemoteSocket(@NotNull SshRemoteSession session, @NotNull String interpreterPath)
    throws RemoteSdkException {
    // Binding to port 0 lets the OS choose a free port, which the one-line script prints.
    GeneralCommandLine commandLine = new GeneralCommandLine(
      interpreterPath, "-c", "import socket; s = socket.socket(); s.bind(('" + LOOPBACK + "', 0)); print(s.getsockname()[1])");
    ProcessOutput output = new CapturingProcessHandler(RemoteSdkUtil.createRemoteProcess(session, commandLine, false, false, false),
                                                       commandLine.getCommandLineString()).runProcess(60000);
    try {
      // For example, stdout "45123\n" gives the pair ("localhost", 45123).
      return Pair.create(LOOPBACK, Integer.parseInt(output.getStdout().trim()));
    }
    catch (NumberFormatException e) {
      // Output that is empty or not a number, such as after a timeout or a Python error, becomes a
      // RemoteSdkException that carries stderr.
      throw new RemoteSdkException("Can't find a free port on " + session.getHost() + ": " + output.getStderr());
    }
  }
}
