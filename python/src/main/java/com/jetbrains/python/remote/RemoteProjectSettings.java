/*
 * Holds the remote project root and the deployment server name as PyProjectRootMappingDialog reads
 * them, both trimmed.
 */
package com.jetbrains.python.remote;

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
