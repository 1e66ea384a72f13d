package com.jetbrains.plugins.webDeployment.connections;

import java.util.EventListener;

/**
 * Connections to deployment servers.
 */
public class RemoteConnectionManager {
  /**
   * Told when a connection must be dropped at once, e.g. because the user cancelled.
   */
  public interface ForceDisconnectListener extends EventListener {
    void forceDisconnect();
  }
}
