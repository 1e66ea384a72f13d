// Stand-in for the host platform's SocketConnectionListener: told when a connection's status changes.
package com.intellij.util.io.socketConnection;

import java.util.EventListener;

public interface SocketConnectionListener extends EventListener {
  void statusChanged(ConnectionStatus status);
}
