// Stand-in for the host platform's RemoteSdkCredentials: credentials plus the remote interpreter and helpers paths.
package com.intellij.remote;

public interface RemoteSdkCredentials extends RemoteCredentials {
  void setHost(String host);

  void setPort(int port);

  void setAnonymous(boolean anonymous);

  void setUserName(String userName);

  void setPassword(String password);

  void setStorePassword(boolean storePassword);

  void setUseKeyPair(boolean useKeyPair);

  void setPrivateKeyFile(String privateKeyFile);

  void setKnownHostsFile(String knownHostsFile);

  void setPassphrase(String passphrase);

  void setStorePassphrase(boolean storePassphrase);

  String getInterpreterPath();

  String getFullInterpreterPath();

  String getHelpersPath();

  void setHelpersPath(String helpersPath);

  String getDefaultHelpersName();
}
