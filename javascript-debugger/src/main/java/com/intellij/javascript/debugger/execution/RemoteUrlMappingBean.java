/*
 * Mutable pair of a local file or directory path and the remote URL it is served at; the
 * no-argument constructor leaves both null.
 */
package com.intellij.javascript.debugger.execution;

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
