/*
 * Wraps one jsch session, which the constructor connects through SshUtil.connectJSch. Every other
 * method works on that session: sftp channels, exec processes and remote port forwards. disconnect
 * ends the session for all of them. exec hands back a JschProcess built before its channel
 * connects, so the process already holds the channel's streams when output starts to flow.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkException;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jetbrains.plugins.remotesdk.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;

import java.io.IOException;
import java.util.concurrent.FutureTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshRemoteSession {
  private final Session mySession;
  private final RemoteCredentials myCredentials;

  public SshRemoteSession(@NotNull ConnectionOwner owner, @NotNull RemoteCredentials credentials, @Nullable ProgressIndicator pi)
    throws JSchException {
    myCredentials = credentials;
    mySession = SshUtil.connectJSch(credentials, owner, pi);
  }

  public SshRemoteSession(@Nullable Project project, @NotNull RemoteCredentials credentials) throws JSchException {
    // Builds a connection owner for the project and connects with no progress indicator to update.
    this(ConnectionOwnerFactory.createConnectionOwner(project, null), credentials, null);
  }

  public boolean isConnected() {
    return mySession.isConnected();
  }

  public void disconnect() {
    mySession.disconnect();
  }

  @NotNull
  public ChannelSftp sftp() throws JSchException {
    return SshUtil.createSftpChannel(mySession);
  }

  @NotNull
  public JschProcess exec(@NotNull String command, int timeoutSeconds, boolean allocatePty) throws JSchException, IOException {
    // A new exec channel is opened per call, so several processes can share the session.
    ChannelExec channel = (ChannelExec)mySession.openChannel("exec");
    channel.setCommand(command);
    channel.setPty(allocatePty);
    // The process is built before connect, as its constructor requires, so its streams are taken
    // before any output arrives.
    JschProcess process = new JschProcess(channel);
    // The timeout is given in seconds and converted to milliseconds, for example 30 becomes 30000.
    channel.connect(timeoutSeconds * 1000);
    return process;
  }

  /**
   * Forwards connections to remotePort on the remote host to host:localPort on this side. Asked in a thread of its own:
   * jsch interrupts the asking thread on the reply, at times after the request returned, failing that thread's next exec.
   */
  public void addRemoteTunnel(int remotePort, @NotNull String host, int localPort) throws RemoteSdkException {
    FutureTask<Void> request = new FutureTask<Void>(() -> {
      mySession.setPortForwardingR(remotePort, host, localPort);
      return null;
    });
    // setPortForwardingR runs on this short-lived thread, so the interrupt described above lands
    // there and not on the caller.
    new Thread(request, "Remote tunnel").start();
    try {
      // Blocks until the forwarding thread finishes. A jsch failure arrives wrapped in an
      // ExecutionException, and an interrupt of the caller shows up here as well; both become a
      // RemoteSdkException that keeps the original as its cause.
      request.get();
    }
    catch (Exception e) {
      throw new RemoteSdkException(e.getMessage(), e);
    }
  }

  public void removeRemoteTunnel(int remotePort) {
    try {
      // A failure to remove the forward is ignored, so removing a port that was never forwarded
      // does nothing.
      mySession.delPortForwardingR(remotePort);
    }
    catch (JSchException ignored) {
    }
  }

  public String getHost() {
    return myCredentials.getHost();
  }

  @NotNull
  public String getCredentialsString() {
    return myCredentials.getUserName() + "@" + myCredentials.getHost() + ":" + myCredentials.getPort();
  }
}
