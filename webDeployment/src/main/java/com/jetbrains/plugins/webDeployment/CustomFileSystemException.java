package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileSystemException;

/** A file-system error whose message is the text given, not a code looked up in the vfs message bundle. */
public class CustomFileSystemException extends FileSystemException {
  public CustomFileSystemException(String message) {
    super(message);
  }

  public CustomFileSystemException(String message, Throwable cause) {
    super(message, cause);
  }

  @Override
  public String getMessage() {
    return getCode();
  }
}
