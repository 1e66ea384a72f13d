/*
 * Runs commands on the host of a remote Python SDK over an SSH session. Before a run, the
 * executable is switched from the SDK's full ssh-style path to its path on the host. In the
 * captured-output path, each later argument under a mapped local root is also rewritten into a
 * host path. Overloads that take a session use it as given; those that take a project check the
 * connection and get a session first. Captured runs wait up to five minutes.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteFile;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.RemoteSshProcess;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.SdkSessionManager;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyRemoteProcessUtil {
  /**
   * 5 * 60 * 1000 = 300000 ms.
   */
  private static final int TIMEOUT_MS = 5 * 60 * 1000;

  private PyRemoteProcessUtil() {
  }

  @NotNull
  public static JschProcess createRemoteProcess(@NotNull SshRemoteSession session, @NotNull PyRemoteSdkCredentials data,
                                                @NotNull GeneralCommandLine commandLine, boolean allocatePty) throws RemoteSdkException {
    // This changes the caller's command line in place.
    commandLine.setExePath(toRemoteExe(data, commandLine.getExePath()));
    return RemoteSdkUtil.createRemoteProcess(session, commandLine, allocatePty, false, true);
  }

  @NotNull
  public static RemoteSshProcess createRemoteProcess(@Nullable Project project, @NotNull PyRemoteSdkCredentials data,
                                                     @NotNull GeneralCommandLine commandLine, boolean allocatePty) throws RemoteSdkException {
    // Gets a checked session, then delegates to the overload above.
    return createRemoteProcess(SdkSessionManager.checkConnectionAndGetSession(project, data), data, commandLine, allocatePty);
  }

  @NotNull
  public static ProcessOutput getProcessOutput(@Nullable Project project, @NotNull RemoteSdkCredentials data,
                                               @NotNull PathMappingSettings mappings, @NotNull String[] command,
                                               @Nullable String workDir, boolean askForSudo) throws RemoteSdkException {
    return run(SdkSessionManager.checkConnectionAndGetSession(project, data), data, mappings, command, workDir, askForSudo);
  }

  @NotNull
  public static ProcessOutput getProcessOutput(@NotNull SshRemoteSession session, @NotNull PyRemoteSdkCredentials data,
                                               @NotNull PathMappingSettings mappings, @NotNull String[] command) throws RemoteSdkException {
    return run(session, data, mappings, command, null, false);
  }

  private static ProcessOutput run(SshRemoteSession session, RemoteSdkCredentials data, PathMappingSettings mappings,
                                   String[] command, @Nullable String workDir, boolean askForSudo) throws RemoteSdkException {
    // The clone leaves the caller's array untouched; command needs at least one element, since
    // index 0 is read.
    String[] remoteCommand = command.clone();
    remoteCommand[0] = toRemoteExe(data, command[0]);
    // Picks the host's path form from the interpreter path, so converted arguments use that host's
    // separators.
    RemoteFile.Builder files = RemoteFile.detectSystemByPath(data.getInterpreterPath());
    for (int i = 1; i < command.length; i++) {
      // Only arguments under a mapped local root are converted; e.g. with /home/me/proj mapped to
      // /srv/proj, /home/me/proj/run.py becomes /srv/proj/run.py, while "-v" is left as is.
      if (mappings.canReplaceLocal(command[i])) {
        remoteCommand[i] = files.createRemoteFile(mappings.convertToRemote(command[i])).getPath();
      }
    }
    GeneralCommandLine commandLine = new GeneralCommandLine(remoteCommand);
    commandLine.setWorkDirectory(workDir);
    // The last flag is true only when a working directory was given.
    JschProcess process = RemoteSdkUtil.createRemoteProcess(session, commandLine, false, askForSudo, workDir != null);
    return new CapturingProcessHandler(process, commandLine.getCommandLineString()).runProcess(TIMEOUT_MS);
  }

  /** The SDK's home path names the interpreter together with its host; on the host it is run by its own path. */
  private static String toRemoteExe(RemoteSdkCredentials data, String exePath) {
    return exePath.equals(data.getFullInterpreterPath()) ? data.getInterpreterPath() : exePath;
  }
}
