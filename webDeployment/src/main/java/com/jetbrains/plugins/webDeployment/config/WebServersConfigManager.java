/*
 * Application-wide service, persisted in webServers.xml, that keeps the configured servers, hands
 * out filtered copies and finds a server by id. The live list is a CopyOnWriteArrayList, so the
 * loops here iterate over a snapshot. getState and getServers build new lists, while loadState
 * replaces the contents.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "WebServers", storages = @Storage(file = "webServers.xml"))
public class WebServersConfigManager implements PersistentStateComponent<WebServersConfigManager.ServersState> {
  private final List<WebServerConfig> myServers = new CopyOnWriteArrayList<WebServerConfig>();

  public static WebServersConfigManager getInstance() {
    return ServiceManager.getService(WebServersConfigManager.class);
  }

  @NotNull
  public List<WebServerConfig> getServers(boolean withTransferOnly) {
    // A fresh list on each call; with withTransferOnly true, servers whose access type is null are
    // left out.
    List<WebServerConfig> result = new ArrayList<WebServerConfig>();
    for (WebServerConfig server : myServers) {
      if (!withTransferOnly || server.getFileTransferConfig().getAccessType() != null) {
        result.add(server);
      }
    }
    return result;
  }

  public void addServer(@NotNull WebServerConfig server) {
    myServers.add(server);
  }

  @Nullable
  public WebServerConfig findServer(@Nullable String id) {
    for (WebServerConfig server : myServers) {
      // A null or unknown id returns null; if ids repeat, the first match wins.
      if (server.getId().equals(id)) {
        return server;
      }
    }
    return null;
  }

  @Override
  public ServersState getState() {
    ServersState state = new ServersState();
    state.servers.addAll(myServers);
    return state;
  }

  @Override
  public void loadState(ServersState state) {
    // The loaded servers replace all current ones.
    myServers.clear();
    myServers.addAll(state.servers);
  }

  public static class ServersState {
    @Tag("servers")
    @AbstractCollection(surroundWithTag = false, elementTag = "webServer")
    public List<WebServerConfig> servers = new ArrayList<WebServerConfig>();
  }
}
