/*
 * Mutable holder shared by the wizard and all its steps: the steps fill in the server and the
 * remote and local paths, and the wizard reads them when finishing.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.jetbrains.annotations.Nullable;

public class CreateProjectModel {
  /**
   * Null until the server step commits a selection.
   */
  private WebServerConfig myServer;
  private String myRemotePath;
  private String myLocalPath;

  @Nullable
  public WebServerConfig getServer() {
    return myServer;
  }

  public void setServer(WebServerConfig server) {
    myServer = server;
  }

  public String getRemotePath() {
    return myRemotePath;
  }

  public void setRemotePath(String remotePath) {
    myRemotePath = remotePath;
  }

  public String getLocalPath() {
    return myLocalPath;
  }

  public void setLocalPath(String localPath) {
    myLocalPath = localPath;
  }
}
