/*
 * Translates between local project files and URLs served by the configured deployment web servers.
 * getUrls asks the published-file URL provider for at most one URL of a file. getFile works the
 * other way for remote URLs. It tries the project's default server first, then every other server
 * whose validateUrl returns null. Each attempt goes through urlToFile, which matches the
 * authority, strips the server's base path and resolves the rest through the nearest deployment
 * path mapping.
 */
package com.jetbrains.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.plugins.webDeployment.actions.PublishedFileBrowserUrlProvider;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

class DeploymentServerFileUrlMapper extends FileUrlMapper {
  @Override
  @NotNull
  public List<Url> getUrls(@NotNull VirtualFile file, @NotNull Project project, @Nullable String authority) {
    // A null URL from the provider becomes an empty list rather than a list holding null.
    return ContainerUtil.createMaybeSingletonList(PublishedFileBrowserUrlProvider.getUrl(project, file));
  }

  @Override
  public VirtualFile getFile(@NotNull Url url, @NotNull Project project, @Nullable Url neighbourUrl) {
    if (url.isInLocalFileSystem()) {
      return null;
    }

    List<WebServerConfig> webServers = WebServersConfigManager.getInstance().getServers(false);
    String authority = url.getAuthority();
    if (webServers.isEmpty() || authority == null) {
      return null;
    }

    PublishConfig publishConfig = PublishConfig.getInstance(project);
    WebServerConfig defaultWebServerConfig = publishConfig.findDefaultServer();
    // The default server is used only when it exists and validates; otherwise the search falls
    // through to the full server list below.
    VirtualFile file = defaultWebServerConfig != null && defaultWebServerConfig.validateUrl() == null ? urlToFile(url, defaultWebServerConfig, authority, publishConfig) : null;
    if (file == null) {
      TreeMap<String, WebServerConfig> map = new TreeMap<String, WebServerConfig>(new Comparator<String>() {
        @Override
        public int compare(@NotNull String o1, @NotNull String o2) {
          return o2.compareTo(o1);
        }
      });
      for (WebServerConfig config : webServers) {
        if (config != defaultWebServerConfig && config.validateUrl() == null) {
          map.put(config.getUrl(), config);
        }
      }
      for (WebServerConfig config : map.values()) {
        file = urlToFile(url, config, authority, publishConfig);
        if (file != null) {
          return file;
        }
      }
    }
    return file;
  }

  @Nullable
  private static VirtualFile urlToFile(Url url, WebServerConfig config, String authority, PublishConfig publishConfig) {
    URL configUrl;
    try {
      configUrl = new URL(config.getUrl());
      if (!authority.equalsIgnoreCase(configUrl.getAuthority())) {
        return null;
      }
    }
    catch (MalformedURLException ignored) {
      return null;
    }

    String path = url.getPath();
    if (!StringUtil.isEmpty(configUrl.getPath())) {
      String basePath = StringUtil.trimEnd(configUrl.getPath(), "/");
      if (!path.equals(basePath) && !path.startsWith(basePath + "/")) {
        return null;
      }
      path = path.substring(basePath.length());
    }

    DeploymentPathMapping mapping = publishConfig.getNearestMappingForWeb(path, false, true, false, config);
    if (mapping != null) {
      VirtualFile result = null;
      // If the mapping's local folder is not found, or no web remainder comes back for the path,
      // the lookup yields null.
      VirtualFile parent = LocalFileFinder.findFile(mapping.getLocalPath());
      String pathRemainderForWeb = parent == null ? null : mapping.getPathRemainderForWeb(path);
      if (pathRemainderForWeb != null) {
        result = parent.findFileByRelativePath(pathRemainderForWeb);
      }
      return result;
    }
    else {
      return null;
    }
  }
}
