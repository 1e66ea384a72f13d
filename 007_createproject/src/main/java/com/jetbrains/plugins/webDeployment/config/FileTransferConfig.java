package com.jetbrains.plugins.webDeployment.config;

import org.jetbrains.annotations.Nullable;

/**
 * How a deployment server is reached for file transfer; no access type when the server is only a web address.
 */
public class FileTransferConfig {
  private AccessType myAccessType;

  @Nullable
  public AccessType getAccessType() {
    return myAccessType;
  }

  public void setAccessType(@Nullable AccessType accessType) {
    myAccessType = accessType;
  }
}
