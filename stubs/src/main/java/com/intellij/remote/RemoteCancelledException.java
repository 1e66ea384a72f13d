// Stand-in for the host platform's RemoteCancelledException: the user cancelled a remote operation.
package com.intellij.remote;

public class RemoteCancelledException extends RemoteSdkException {
  public RemoteCancelledException(String message) {
    super(message);
  }
}
