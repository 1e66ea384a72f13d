// Stand-in for the host platform's ConnectionStatus: the states of a debugger connection.
package com.intellij.util.io.socketConnection;

public enum ConnectionStatus {
  NOT_CONNECTED, WAITING_FOR_CONNECTION, CONNECTED, DISCONNECTED
}
