/*
 * Opens jsch sessions and sftp channels from remote credentials and reads remote file attributes.
 * connectJSch picks key-pair or password authentication and turns on strict host-key checking only
 * when a known-hosts file is given. It connects with a 30-second timeout and cuts authentication
 * failures down to one fixed message. getAttrs turns a missing remote file into null instead of an
 * exception.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentials;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshUtil {
  private static final int CONNECT_TIMEOUT_MS = 30000;
  private static final String AUTH_FAIL = "Auth fail";

  private SshUtil() {
  }

  @NotNull
  public static Session connectJSch(@NotNull RemoteCredentials data, @NotNull ConnectionOwner owner, @Nullable ProgressIndicator pi)
    throws JSchException {
    JSch jsch = new JSch();
    if (data.isUseKeyPair()) {
      // An empty passphrase is passed as null, so the key is loaded as if it had no passphrase.
      jsch.addIdentity(data.getPrivateKeyFile(), StringUtil.isEmpty(data.getPassphrase()) ? null : data.getPassphrase());
    }
    boolean knownHosts = !StringUtil.isEmpty(data.getKnownHostsFile());
    if (knownHosts) {
      jsch.setKnownHosts(data.getKnownHostsFile());
    }
    Session session = jsch.getSession(data.getUserName(), data.getHost(), data.getPort());
    // With no known-hosts file, any host key is accepted. With one, a host missing from that file
    // fails to connect.
    session.setConfig("StrictHostKeyChecking", knownHosts ? "yes" : "no");
    if (!data.isUseKeyPair()) {
      // A null password becomes the empty string, so password authentication is still tried.
      session.setPassword(StringUtil.notNullize(data.getPassword(), ""));
    }
    if (pi != null) {
      pi.setText("Connecting to " + data.getHost() + "...");
    }
    try {
      session.connect(CONNECT_TIMEOUT_MS);
    }
    catch (JSchException e) {
      // the client library adds the methods tried ("Auth fail for methods ..."); callers look for the plain text
      if (e.getMessage() != null && e.getMessage().startsWith(AUTH_FAIL)) {
        // The original exception stays as the cause, so its detail is not lost.
        throw new JSchException(AUTH_FAIL, e);
      }
      throw e;
    }
    return session;
  }

  @NotNull
  public static ChannelSftp createSftpChannel(@NotNull Session session) throws JSchException {
    ChannelSftp channel = (ChannelSftp)session.openChannel("sftp");
    // Uses the same 30-second timeout as the session connect.
    channel.connect(CONNECT_TIMEOUT_MS);
    return channel;
  }

  @Nullable
  public static SftpATTRS getAttrs(@NotNull ChannelSftp channel, @NotNull String path) throws SftpException {
    try {
      return channel.stat(path);
    }
    catch (SftpException e) {
      // Only a missing file gives null. Every other SFTP error, such as a denied permission, is
      // rethrown.
      if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
        return null;
      }
      throw e;
    }
  }
}
