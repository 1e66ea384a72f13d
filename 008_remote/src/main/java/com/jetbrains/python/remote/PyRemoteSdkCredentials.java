package com.jetbrains.python.remote;

import com.intellij.remote.RemoteSdkCredentials;

/**
 * Remote interpreter credentials that also know the interpreter's library roots and where their copies are kept.
 */
public interface PyRemoteSdkCredentials extends RemoteSdkCredentials {
  void clearRemoteRoots();

  void addRemoteRoot(String remoteRoot);

  void setSkeletonsPath(String skeletonsPath);
}
