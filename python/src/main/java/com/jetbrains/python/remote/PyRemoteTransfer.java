/*
 * Copies files between the local machine and a remote SDK host over SFTP. Each public operation
 * opens a channel from a connection-checked session and disconnects it in a finally block. Helpers
 * go up recursively, skipping files whose size already matches unless forced. Mapped remote roots
 * come down recursively into their local roots, each followed by a local file system refresh, and
 * selected source files come down one by one into a local folder. Errors are logged, shown in a
 * dialog, or rethrown as a FileSystemException, depending on the operation.
 */
package com.jetbrains.python.remote;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.util.PathMappingSettings;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jetbrains.plugins.remotesdk.SdkSessionManager;
import com.jetbrains.plugins.remotesdk.transport.SshUtil;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.python.PythonHelpersLocator;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.List;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyRemoteTransfer {
  private static final Logger LOG = Logger.getInstance(PyRemoteTransfer.class);
  @Nullable private final Project myProject;
  @Nullable private final Component myOwnerComponent;
  @NotNull private final RemoteSdkCredentials myData;

  public PyRemoteTransfer(@Nullable Project project, @Nullable Component ownerComponent, @NotNull RemoteSdkCredentials data) {
    myProject = project;
    myOwnerComponent = ownerComponent;
    myData = data;
  }

  private ChannelSftp openSftp() throws RemoteSdkException, JSchException {
    // Each call opens a new channel, which the caller must disconnect.
    return SdkSessionManager.checkConnectionAndGetSession(myProject, myData).sftp();
  }

  public void uploadHelpers(boolean force) {
    try {
      ChannelSftp channel = openSftp();
      try {
        upload(channel, PythonHelpersLocator.getHelpersRoot(), myData.getHelpersPath(), force);
      }
      finally {
        channel.disconnect();
      }
    }
    catch (Exception e) {
      // Upload failures are only logged; the user sees no dialog.
      LOG.warn("Can't upload the helpers to " + myData.getHelpersPath(), e);
    }
  }

  private static void upload(ChannelSftp channel, File local, String remote, boolean force) throws SftpException {
    // The code treats null attributes as a remote path that does not exist yet.
    SftpATTRS attrs = SshUtil.getAttrs(channel, remote);
    if (local.isDirectory()) {
      if (attrs == null) channel.mkdir(remote);
      for (File child : local.listFiles()) {
        upload(channel, child, remote + "/" + child.getName(), force);
      }
    }
    else if (force || attrs == null || attrs.getSize() != local.length()) {
      // A file is sent when forced, when it is missing remotely, or when the sizes differ; a file
      // changed without a size change is sent only when forced.
      channel.put(local.getPath(), remote);
    }
  }

  public void downloadFromRemote(List<PathMappingSettings.PathMapping> mappings) {
    try {
      ChannelSftp channel = openSftp();
      try {
        for (PathMappingSettings.PathMapping mapping : mappings) {
          // Copies each mapping's remote root into its local root.
          download(channel, mapping.getRemoteRoot(), new File(mapping.getLocalRoot()));
          // The refresh makes the IDE see the newly written local files.
          LocalFileSystem.getInstance().refreshAndFindFileByPath(mapping.getLocalRoot());
        }
      }
      finally {
        channel.disconnect();
      }
    }
    catch (Exception e) {
      // The first failure stops the remaining mappings and shows a single dialog.
      Messages.showErrorDialog(myOwnerComponent, "Can't copy from " + myData.getHost() + ": " + e.getMessage(), "Copy from Remote");
    }
  }

  private static void download(ChannelSftp channel, String remote, File local) throws SftpException {
    // stat throws SftpException when the remote path does not exist.
    if (channel.stat(remote).isDir()) {
      local.mkdirs();
      for (Object child : channel.ls(remote)) {
        String name = ((ChannelSftp.LsEntry)child).getFilename();
        // Skipping "." and ".." keeps the recursion from revisiting the same directory or climbing
        // to its parent.
        if (!".".equals(name) && !"..".equals(name)) {
          download(channel, remote + "/" + name, new File(local, name));
        }
      }
    }
    else {
      channel.get(remote, local.getPath());
    }
  }

  public void transferSources(Collection<SourceItem> sources, String localFolder) throws FileSystemException {
    try {
      ChannelSftp channel = openSftp();
      try {
        for (SourceItem item : sources) {
          File file = item.getLocalFile(localFolder);
          // Creates the parent directories first, because get writes only the file itself.
          file.getParentFile().mkdirs();
          channel.get(item.getPath(), file.getPath());
        }
      }
      finally {
        channel.disconnect();
      }
    }
    catch (Exception e) {
      // Any failure ends the loop, so later items are not transferred.
      throw new CustomFileSystemException(e.getMessage(), e);
    }
  }

  /**
   * A remote source file, the root it lies under, and its size in bytes.
   */
  public static class SourceItem {
    private final String myPath;
    private final String myRootPath;
    private final int mySize;

    public SourceItem(String path, String rootPath, int size) {
      myPath = path;
      myRootPath = rootPath;
      mySize = size;
    }

    public String getPath() {
      return myPath;
    }

    public String getRootPath() {
      return myRootPath;
    }

    public String getModule() {
      // Strips the root prefix; e.g. path /usr/lib/py/os.py with root /usr/lib/py gives /os.py,
      // which assumes path starts with root.
      return myPath.substring(myRootPath.length());
    }

    public File getLocalFile(String localRoot) {
      // For example, localRoot /home/me/src and module /os.py give /home/me/src/os.py.
      return new File(localRoot, getModule());
    }

    public boolean shouldCopy(String localRoot) {
      File file = getLocalFile(localRoot);
      // Copies when there is no regular file locally or when its length differs from the remote
      // size.
      return !file.isFile() || file.length() != mySize;
    }
  }
}
