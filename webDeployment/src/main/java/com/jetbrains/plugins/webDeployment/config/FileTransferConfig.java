/*
 * Holds one server's file transfer settings: the protocol, plus host, port, user and secret data
 * kept in a RemoteCredentialsHolder that most accessors delegate to. Two validators run in order
 * of cost. validateUiFast checks fields locally and names the field at fault. validateSlow reads
 * the key file, then resolves the host and optionally opens a socket on a worker thread, waiting
 * up to a timeout. Separate flags record whether a password or passphrase was given, even when it
 * is empty.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentialsHolder;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileTransferConfig {
  public enum PasswordState {Store, DontStore}

  public enum Origin {ForceRoot}

  /**
   * Null means the server has no file transfer; WebServersConfigManager leaves such servers out
   * when asked for transfer-capable ones.
   */
  private AccessType myAccessType;
  private final RemoteCredentialsHolder myCredentials = new RemoteCredentialsHolder();
  /**
   * Set through setPassword; lets an empty password count as given.
   */
  private boolean myPasswordSpecified;
  private boolean myPassphraseSpecified;

  @Nullable
  public AccessType getAccessType() {
    return myAccessType;
  }

  public void setAccessType(@Nullable AccessType accessType) {
    myAccessType = accessType;
  }

  @NotNull
  public RemoteCredentialsHolder getCredentials() {
    return myCredentials;
  }

  public String getHost() {
    return myCredentials.getHost();
  }

  public void setHost(String host) {
    myCredentials.setHost(host);
  }

  public int getPort() {
    return myCredentials.getPort();
  }

  public void setPort(int port) {
    myCredentials.setPort(port);
  }

  public boolean isAnonymous() {
    return myCredentials.isAnonymous();
  }

  public void setAnonymous(boolean anonymous) {
    myCredentials.setAnonymous(anonymous);
  }

  public String getUserName() {
    return myCredentials.getUserName();
  }

  public void setUserName(String userName) {
    myCredentials.setUserName(userName);
  }

  public boolean isUseKeyPair() {
    return myCredentials.isUseKeyPair();
  }

  public void setUseKeyPair(boolean useKeyPair) {
    myCredentials.setUseKeyPair(useKeyPair);
  }

  public String getPassword() {
    return myCredentials.getPassword();
  }

  /** @param specified the user gave this password, even an empty one, so it need not be asked for */
  public void setPassword(@Nullable String password, boolean specified) {
    myCredentials.setPassword(password);
    myPasswordSpecified = specified;
  }

  public boolean isPasswordSpecified() {
    // True if the flag is set or a non-empty password is stored, so a stored password counts even
    // without the flag.
    return myPasswordSpecified || !StringUtil.isEmpty(getPassword());
  }

  public void setStorePassword(boolean storePassword) {
    myCredentials.setStorePassword(storePassword);
  }

  @NotNull
  public PasswordState getPasswordState() {
    return myCredentials.isStorePassword() ? PasswordState.Store : PasswordState.DontStore;
  }

  public String getPassphrase() {
    return myCredentials.getPassphrase();
  }

  /**
   * Same contract as setPassword, for the key passphrase.
   */
  public void setPassphrase(@Nullable String passphrase, boolean specified) {
    myCredentials.setPassphrase(passphrase);
    myPassphraseSpecified = specified;
  }

  public boolean isPassphraseSpecified() {
    return myPassphraseSpecified || !StringUtil.isEmpty(getPassphrase());
  }

  public void setStorePassphrase(boolean storePassphrase) {
    myCredentials.setStorePassphrase(storePassphrase);
  }

  @NotNull
  public PasswordState getPassphraseState() {
    return myCredentials.isStorePassphrase() ? PasswordState.Store : PasswordState.DontStore;
  }

  public String getPrivateKeyFile() {
    return myCredentials.getPrivateKeyFile();
  }

  public void setPrivateKeyFile(String privateKeyFile) {
    myCredentials.setPrivateKeyFile(privateKeyFile);
  }

  public String getKnownHostsFile() {
    return myCredentials.getKnownHostsFile();
  }

  public void setKnownHostsFile(String knownHostsFile) {
    myCredentials.setKnownHostsFile(knownHostsFile);
  }

  @Nullable
  public String validateFast() {
    ErrorMessageAndField error = validateUiFast();
    return error == null ? null : error.getMessage();
  }

  @Nullable
  public ErrorMessageAndField validateUiFast() {
    if (StringUtil.isEmpty(getHost())) {
      return new ErrorMessageAndField("Host is not specified", ErrorMessageAndField.Field.Host);
    }
    if (getPort() <= 0 || getPort() > 65535) {
      return new ErrorMessageAndField("Port should be a number between 1 and 65535", ErrorMessageAndField.Field.Port);
    }
    if (!isAnonymous() && StringUtil.isEmpty(getUserName())) {
      return new ErrorMessageAndField("User name is not specified", ErrorMessageAndField.Field.UserName);
    }
    if (!isAnonymous() && isUseKeyPair() && StringUtil.isEmpty(getPrivateKeyFile())) {
      return new ErrorMessageAndField("Private key file is not specified", ErrorMessageAndField.Field.PrivateKeyFile);
    }
    return null;
  }

  @Nullable
  public String validateSlow(int timeoutMs, final boolean testConnection) throws TimeoutException {
    // The key file check runs whenever key pair auth is on, before any network work, and returns
    // its message without touching the host.
    if (isUseKeyPair() && !new File(getPrivateKeyFile()).canRead()) {
      return "Private key file '" + getPrivateKeyFile() + "' can't be read";
    }
    // The lookup and connect run on a separate thread so the caller waits at most timeoutMs; past
    // that, get throws TimeoutException out of this method.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Future<String> result = executor.submit(new Callable<String>() {
      @Override
      public String call() throws Exception {
        InetAddress address = InetAddress.getByName(getHost());
        // Without testConnection only name resolution is checked; with it, a TCP connection to the
        // port is opened and closed at once.
        if (testConnection) {
          Socket socket = new Socket();
          try {
            socket.connect(new InetSocketAddress(address, getPort()));
          }
          finally {
            socket.close();
          }
        }
        return null;
      }
    });
    try {
      return result.get(timeoutMs, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      return "Interrupted";
    }
    catch (ExecutionException e) {
      // The worker's own exception, such as an unknown host or a refused connection, is unwrapped
      // for the message.
      return "Can't reach host '" + getHost() + "': " + e.getCause().getMessage();
    }
    finally {
      // shutdownNow runs on every path and interrupts the worker if it is still busy.
      executor.shutdownNow();
    }
  }
}
