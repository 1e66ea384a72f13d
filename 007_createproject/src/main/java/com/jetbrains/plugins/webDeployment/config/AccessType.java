package com.jetbrains.plugins.webDeployment.config;

/**
 * How files reach a deployment server.
 */
public enum AccessType {
  FTP, SFTP
}
