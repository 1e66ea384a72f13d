/*
 * Maps a local file to the browser URL it is published at on the project's default server. It
 * gives null when there is no default server, its URL fails validation, or no path mapping covers
 * the file.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishedFileBrowserUrlProvider {
  @Nullable
  public static Url getUrl(@NotNull Project project, @NotNull VirtualFile file) {
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    WebServerConfig server = publishConfig.findDefaultServer();
    if (server == null || server.validateUrl() != null) {
      return null;
    }
    DeploymentPathMapping mapping = publishConfig.getNearestMappingForLocal(file.getPath(), server);
    if (mapping == null) {
      return null;
    }
    StringBuilder url = new StringBuilder(StringUtil.trimEnd(server.getUrl(), "/"));
    for (String part : new String[]{mapping.getWebPath(), mapping.getPathRemainderForLocal(file.getPath())}) {
      for (String name : StringUtil.notNullize(part, "").split("/")) {
        if (!name.isEmpty()) {
          url.append('/').append(name);
        }
      }
    }
    return Urls.parseFromIdea(url.toString());
  }
}
