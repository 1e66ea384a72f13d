package com.jetbrains.plugins.webDeployment.config;

/**
 * How files reach a deployment server.
 */
public enum AccessType {
  FTP("FTP"), SFTP("SFTP");

  private final String myTitle;

  AccessType(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }
}
