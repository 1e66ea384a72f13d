/*
 * Transfer protocols a server can use, each with a display title; the wizard download also uses
 * the lowercased name as the URL scheme.
 */
package com.jetbrains.plugins.webDeployment.config;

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
