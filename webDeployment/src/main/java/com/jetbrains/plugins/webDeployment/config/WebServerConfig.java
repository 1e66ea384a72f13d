/*
 * A named deployment server with a generated id, a display name, a root URL and file transfer
 * settings, plus a check that the URL is usable.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.text.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebServerConfig {
  private String myId;
  private String myName;
  private String myUrl;
  private FileTransferConfig myFileTransferConfig = new FileTransferConfig();

  public WebServerConfig() {
    this(null);
  }

  public WebServerConfig(@Nullable String name) {
    // Each new instance gets a random UUID as its id, which is the key PublishConfig and
    // WebServersConfigManager use to find the server.
    myId = UUID.randomUUID().toString();
    myName = name;
  }

  public String getId() {
    return myId;
  }

  public void setId(String id) {
    myId = id;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getUrl() {
    return myUrl;
  }

  public void setUrl(String url) {
    myUrl = url;
  }

  @NotNull
  public FileTransferConfig getFileTransferConfig() {
    return myFileTransferConfig;
  }

  public void setFileTransferConfig(@NotNull FileTransferConfig fileTransferConfig) {
    myFileTransferConfig = fileTransferConfig;
  }

  @Nullable
  public String validateUrl() {
    if (StringUtil.isEmpty(myUrl)) {
      return "Web server root URL is not specified";
    }
    try {
      URL url = new URL(myUrl);
      if (!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())) {
        return "Web server root URL should start with http:// or https://";
      }
      if (StringUtil.isEmpty(url.getHost())) {
        return "Web server root URL has no host";
      }
    }
    catch (MalformedURLException e) {
      return "Web server root URL is malformed: " + e.getMessage();
    }
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }

  /**
   * Wraps a path string passed to ServerBrowserDialog as the initial selection.
   */
  public static class RemotePath {
    public final String path;

    public RemotePath(String path) {
      this.path = path;
    }
  }
}
