/*
 * Base holder for a remote Python SDK. It adds the interpreter, helpers and skeleton paths and an
 * ordered list of remote roots to the SSH credentials kept by RemoteCredentialsHolder.
 */
package com.jetbrains.python.remote;

import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkAdditionalData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PyRemoteSdkAdditionalDataBase extends RemoteCredentialsHolder implements RemoteSdkAdditionalData, PyRemoteSdkCredentials {
  private String myInterpreterPath;
  private String myHelpersPath;
  private String mySkeletonsPath;
  /**
   * addRemoteRoot keeps this list free of duplicates, but getRemoteRoots returns the live list, so
   * copyTo adds to it directly without that check.
   */
  private final List<String> myRemoteRoots = new ArrayList<String>();

  protected PyRemoteSdkAdditionalDataBase(String interpreterPath) {
    myInterpreterPath = interpreterPath;
  }

  public String getInterpreterPath() {
    return myInterpreterPath;
  }

  public void setInterpreterPath(String interpreterPath) {
    myInterpreterPath = interpreterPath;
  }

  public String getFullInterpreterPath() {
    return "ssh://" + getUserName() + "@" + getHost() + ":" + getPort() + myInterpreterPath;
  }

  public String getHelpersPath() {
    return myHelpersPath;
  }

  public void setHelpersPath(String helpersPath) {
    myHelpersPath = helpersPath;
  }

  public String getDefaultHelpersName() {
    return ".python_helpers";
  }

  public void completeInitialization() {
  }

  public String getSkeletonsPath() {
    return mySkeletonsPath;
  }

  public void setSkeletonsPath(String skeletonsPath) {
    mySkeletonsPath = skeletonsPath;
  }

  public Collection<String> getRemoteRoots() {
    return myRemoteRoots;
  }

  public void clearRemoteRoots() {
    myRemoteRoots.clear();
  }

  public void addRemoteRoot(String remoteRoot) {
    if (!myRemoteRoots.contains(remoteRoot)) {
      myRemoteRoots.add(remoteRoot);
    }
  }
}
