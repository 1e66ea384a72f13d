/*
 * Adapts a jsch exec channel to the process interface. The constructor fetches the three streams
 * once and the getters hand them out. Waiting and the exit status both come from the channel's
 * closed state: waitFor polls it and exitValue refuses to answer until it is set. destroy
 * disconnects the channel.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.remote.RemoteSshProcess;
import com.jcraft.jsch.ChannelExec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public class JschProcess extends RemoteSshProcess {
  private static final int POLL_MS = 20;
  private final ChannelExec myChannel;
  private final OutputStream myOutputStream;
  private final InputStream myInputStream;
  private final InputStream myErrorStream;

  /** Takes the channel before it is connected, so that no output is lost. */
  public JschProcess(@NotNull ChannelExec channel) throws IOException {
    myChannel = channel;
    myOutputStream = channel.getOutputStream();
    myInputStream = channel.getInputStream();
    myErrorStream = channel.getErrStream();
  }

  @Override
  public OutputStream getOutputStream() {
    return myOutputStream;
  }

  @Override
  public InputStream getInputStream() {
    return myInputStream;
  }

  @Override
  public InputStream getErrorStream() {
    return myErrorStream;
  }

  @Override
  public int waitFor() throws InterruptedException {
    // Checks the closed flag every 20 ms, so waitFor returns up to one interval after the channel
    // closes. An interrupt during the sleep escapes as InterruptedException.
    while (!myChannel.isClosed()) {
      Thread.sleep(POLL_MS);
    }
    return myChannel.getExitStatus();
  }

  @Override
  public int exitValue() {
    if (!myChannel.isClosed()) {
      throw new IllegalThreadStateException("The remote process has not exited");
    }
    return myChannel.getExitStatus();
  }

  @Override
  public void destroy() {
    myChannel.disconnect();
  }
}
