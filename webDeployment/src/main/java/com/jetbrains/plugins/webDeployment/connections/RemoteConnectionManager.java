/*
 * Declares only a nested listener interface with one no-argument callback, forceDisconnect.
 */
package com.jetbrains.plugins.webDeployment.connections;

import java.util.EventListener;

public class RemoteConnectionManager {
  public interface ForceDisconnectListener extends EventListener {
    void forceDisconnect();
  }
}
