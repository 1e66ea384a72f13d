/*
 * Adds setters for remote roots and the skeletons path to the remote SDK credentials.
 */
package com.jetbrains.python.remote;

import com.intellij.remote.RemoteSdkCredentials;

public interface PyRemoteSdkCredentials extends RemoteSdkCredentials {
  void clearRemoteRoots();

  void addRemoteRoot(String remoteRoot);

  void setSkeletonsPath(String skeletonsPath);
}
