// Stand-in for the host platform's RemoteCredentialsHolder: RemoteCredentials kept in plain fields.
package com.intellij.remote;

public class RemoteCredentialsHolder implements RemoteCredentials {
  private String myHost;
  private int myPort;
  private boolean myAnonymous;
  private String myUserName;
  private String myPassword;
  private boolean myStorePassword;
  private boolean myUseKeyPair;
  private String myPrivateKeyFile;
  private String myKnownHostsFile;
  private String myPassphrase;
  private boolean myStorePassphrase;

  public String getHost() { return myHost; }

  public void setHost(String host) { myHost = host; }

  public int getPort() { return myPort; }

  public void setPort(int port) { myPort = port; }

  public boolean isAnonymous() { return myAnonymous; }

  public void setAnonymous(boolean anonymous) { myAnonymous = anonymous; }

  public String getUserName() { return myUserName; }

  public void setUserName(String userName) { myUserName = userName; }

  public String getPassword() { return myPassword; }

  public void setPassword(String password) { myPassword = password; }

  public boolean isStorePassword() { return myStorePassword; }

  public void setStorePassword(boolean storePassword) { myStorePassword = storePassword; }

  public boolean isUseKeyPair() { return myUseKeyPair; }

  public void setUseKeyPair(boolean useKeyPair) { myUseKeyPair = useKeyPair; }

  public String getPrivateKeyFile() { return myPrivateKeyFile; }

  public void setPrivateKeyFile(String privateKeyFile) { myPrivateKeyFile = privateKeyFile; }

  public String getKnownHostsFile() { return myKnownHostsFile; }

  public void setKnownHostsFile(String knownHostsFile) { myKnownHostsFile = knownHostsFile; }

  public String getPassphrase() { return myPassphrase; }

  public void setPassphrase(String passphrase) { myPassphrase = passphrase; }

  public boolean isStorePassphrase() { return myStorePassphrase; }

  public void setStorePassphrase(boolean storePassphrase) { myStorePassphrase = storePassphrase; }
}
