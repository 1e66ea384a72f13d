// Stand-in for the host platform's RemoteCredentials: how to log in to a remote host over SSH.
package com.intellij.remote;

public interface RemoteCredentials {
  String getHost();

  int getPort();

  boolean isAnonymous();

  String getUserName();

  String getPassword();

  boolean isStorePassword();

  boolean isUseKeyPair();

  String getPrivateKeyFile();

  String getKnownHostsFile();

  String getPassphrase();

  boolean isStorePassphrase();
}
