package com.intellij.javascript.debugger.execution;

/**
 * Maps a local file or directory to the URL it is served at.
 */
public class RemoteUrlMappingBean {
  public String localFilePath;
  public String remoteUrl;

  public RemoteUrlMappingBean() {
  }

  public RemoteUrlMappingBean(String localFilePath, String remoteUrl) {
    this.localFilePath = localFilePath;
    this.remoteUrl = remoteUrl;
  }
}
