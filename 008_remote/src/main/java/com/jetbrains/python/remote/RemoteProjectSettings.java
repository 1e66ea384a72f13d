package com.jetbrains.python.remote;

/**
 * Where a project lives on the remote host, and the name of the deployment server that copies it there.
 */
public class RemoteProjectSettings {
  private final String myRemoteRoot;
  private final String myDeploymentName;

  public RemoteProjectSettings(String remoteRoot, String deploymentName) {
    myRemoteRoot = remoteRoot;
    myDeploymentName = deploymentName;
  }

  public String getRemoteRoot() {
    return myRemoteRoot;
  }

  public String getDeploymentName() {
    return myDeploymentName;
  }
}
