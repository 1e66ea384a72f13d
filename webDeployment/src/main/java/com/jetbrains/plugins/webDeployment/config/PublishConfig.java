/*
 * Project-level service, persisted in deployment.xml, that stores the default server id and a list
 * of path mappings for each server id. A lookup picks, among one server's mappings, the one whose
 * web path or local path covers the most of a given path, matching whole segments through
 * DeploymentPathMapping.getRemainder. The servers themselves live in the application-wide
 * WebServersConfigManager and are found by id.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "PublishConfigData", storages = @Storage(file = "deployment.xml"))
public class PublishConfig implements PersistentStateComponent<PublishConfig.PublishState> {
  private PublishState myState = new PublishState();

  public static PublishConfig getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PublishConfig.class);
  }

  @Nullable
  public WebServerConfig findDefaultServer() {
    // Null when no default is set or when the id matches no configured server.
    return WebServersConfigManager.getInstance().findServer(myState.defaultServerId);
  }

  public void setDefaultServerId(@Nullable String serverId) {
    myState.defaultServerId = serverId;
  }

  @NotNull
  public List<DeploymentPathMapping> getPathMappings(@NotNull String serverId) {
    for (ServerPaths paths : myState.serverPaths) {
      if (serverId.equals(paths.serverId)) {
        // The returned view is read-only; changes go through setPathMappings, which replaces the
        // whole list.
        return Collections.unmodifiableList(paths.mappings);
      }
    }
    return Collections.emptyList();
  }

  public void setPathMappings(@NotNull String serverId, @NotNull List<DeploymentPathMapping> mappings) {
    // The list is copied, so later changes to the caller's list don't reach the stored state; an
    // existing entry for the id is replaced in place, otherwise a new one is appended.
    ServerPaths paths = new ServerPaths();
    paths.serverId = serverId;
    paths.mappings = new ArrayList<DeploymentPathMapping>(mappings);
    for (int i = 0; i < myState.serverPaths.size(); i++) {
      if (serverId.equals(myState.serverPaths.get(i).serverId)) {
        myState.serverPaths.set(i, paths);
        return;
      }
    }
    myState.serverPaths.add(paths);
  }

  /** The server's mapping with the longest web path that holds webPath. */
  @Nullable
  public DeploymentPathMapping getNearestMappingForWeb(@NotNull String webPath, boolean exactOnly, boolean withLocalPathOnly,
                                                       boolean ignoreCase, @NotNull WebServerConfig server) {
    DeploymentPathMapping result = null;
    int resultLength = -1;
    for (DeploymentPathMapping mapping : getPathMappings(server.getId())) {
      String remainder = DeploymentPathMapping.getRemainder(mapping.getWebPath(), webPath, ignoreCase);
      // exactOnly keeps only mappings whose web path equals webPath; withLocalPathOnly skips
      // mappings that have no local path.
      if (remainder == null || (exactOnly && !remainder.isEmpty()) || (withLocalPathOnly && StringUtil.isEmpty(mapping.getLocalPath()))) {
        continue;
      }
      // webPath length minus remainder length is how much of webPath the mapping used. For
      // /app/img/a.png (14 chars), mapping / leaves app/img/a.png (13) and uses 1, while /app
      // leaves img/a.png (9) and uses 5, so /app wins. The strict comparison keeps the earlier
      // mapping on ties.
      if (webPath.length() - remainder.length() > resultLength) {
        result = mapping;
        resultLength = webPath.length() - remainder.length();
      }
    }
    return result;
  }

  @Nullable
  public DeploymentPathMapping getNearestMappingForLocal(@NotNull String localPath, @NotNull WebServerConfig server) {
    DeploymentPathMapping result = null;
    for (DeploymentPathMapping mapping : getPathMappings(server.getId())) {
      // Among mappings whose local path holds localPath, the longest local path wins; matching is
      // case-sensitive and on whole segments.
      if (!StringUtil.isEmpty(mapping.getLocalPath()) && mapping.getPathRemainderForLocal(localPath) != null &&
          (result == null || mapping.getLocalPath().length() > result.getLocalPath().length())) {
        result = mapping;
      }
    }
    return result;
  }

  @Override
  public PublishState getState() {
    return myState;
  }

  @Override
  public void loadState(PublishState state) {
    // The loaded state replaces the current one wholesale.
    myState = state;
  }

  /**
   * Serialized form; the annotations write the lists as repeated paths and mapping elements with
   * no wrapping tag.
   */
  public static class PublishState {
    public String defaultServerId;

    @Tag("serverData")
    @AbstractCollection(surroundWithTag = false, elementTag = "paths")
    public List<ServerPaths> serverPaths = new ArrayList<ServerPaths>();
  }

  public static class ServerPaths {
    public String serverId;

    @Tag("mappings")
    @AbstractCollection(surroundWithTag = false, elementTag = "mapping")
    public List<DeploymentPathMapping> mappings = new ArrayList<DeploymentPathMapping>();
  }
}
