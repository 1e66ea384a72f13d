/*
 * Translates between local files and the URLs the debugged page loads them from. URLs come from
 * three sources, in order: the configured local-path-to-URL mappings, the FileUrlMapper
 * extensions, and, for a file on local disk, its own file URL. findFile reverses the mappings in
 * the same order.
 */
package com.intellij.javascript.debugger.execution;

import com.intellij.javascript.debugger.impl.DebuggableFileFinder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.SmartList;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.jetbrains.javascript.debugger.FileUrlMapper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

/** A local file's own URL comes last, and makes it debuggable only for a local page. */
public class RemoteDebuggingFileFinder implements DebuggableFileFinder {
  /**
   * Passed to the FileUrlMapper extensions in getRemoteUrls.
   */
  private final Project myProject;
  /**
   * Never changed in place, only replaced by a fresh copy. Being volatile, each new list is seen
   * by other threads.
   */
  private volatile List<RemoteUrlMappingBean> myMappings;
  /**
   * True when the debugged page is itself a local file.
   */
  private final boolean myLocalPage;

  public RemoteDebuggingFileFinder(@NotNull Project project, @NotNull List<RemoteUrlMappingBean> mappings, @NotNull Url pageUrl) {
    myProject = project;
    myLocalPage = pageUrl.isInLocalFileSystem();
    myMappings = new ArrayList<RemoteUrlMappingBean>(mappings);
  }

  /**
   * Returns whether the mappings changed. The comparison uses the text form, so the same mappings
   * in the same order count as equal, while a reordered list counts as a change.
   */
  public boolean updateRemoteUrlMapping(@NotNull List<RemoteUrlMappingBean> mappings) {
    if (toString(mappings).equals(toString(myMappings))) {
      return false;
    }
    myMappings = new ArrayList<RemoteUrlMappingBean>(mappings);
    return true;
  }

  /**
   * Writes each mapping as "local=remote" followed by a newline, keeping the list's order.
   */
  private static String toString(List<RemoteUrlMappingBean> mappings) {
    StringBuilder builder = new StringBuilder();
    for (RemoteUrlMappingBean mapping : mappings) {
      builder.append(mapping.localFilePath).append('=').append(mapping.remoteUrl).append('\n');
    }
    return builder.toString();
  }

  @Override
  public boolean isDebuggable(@NotNull VirtualFile file, @NotNull Project project) {
    // A local file needs more URLs than just its own file URL, unless the page is local. For
    // example, a local file with no mapping has one URL, which is not more than 1, so it is not
    // debuggable for a remote page.
    return getRemoteUrls(file).size() > (file.isInLocalFileSystem() && !myLocalPage ? 1 : 0);
  }

  @NotNull
  @Override
  public List<Url> getRemoteUrls(@NotNull VirtualFile file) {
    List<Url> urls = new SmartList<Url>();
    for (RemoteUrlMappingBean mapping : myMappings) {
      // The trailing slash is trimmed so that "/p/web/" and "/p/web" match alike. The "/" added in
      // the check stops "/p/web" from matching "/p/website/a.js".
      String localPath = StringUtil.trimEnd(mapping.localFilePath, "/");
      if (file.getPath().equals(localPath) || file.getPath().startsWith(localPath + "/")) {
        // The file's path after the local prefix is appended to the remote base. With local
        // "/p/web/" and remote "R/", the file /p/web/js/a.js gives "R/js/a.js".
        urls.add(Urls.parseFromIdea(StringUtil.trimEnd(mapping.remoteUrl, "/") + file.getPath().substring(localPath.length())));
      }
    }
    // The mapper URLs follow every mapping URL, in the order of the extensions.
    for (FileUrlMapper mapper : FileUrlMapper.EP_NAME.getExtensions()) {
      urls.addAll(mapper.getUrls(file, myProject, null));
    }
    if (file.isInLocalFileSystem()) {
      urls.add(Urls.parseFromIdea(file.getUrl()));
    }
    return urls;
  }

  @Nullable
  @Override
  public VirtualFile findFile(@NotNull Url url, @NotNull Project project) {
    String externalForm = url.toExternalForm();
    for (RemoteUrlMappingBean mapping : myMappings) {
      String remoteUrl = StringUtil.trimEnd(mapping.remoteUrl, "/");
      // Same prefix rule as in getRemoteUrls, applied to the URL side.
      if (externalForm.equals(remoteUrl) || externalForm.startsWith(remoteUrl + "/")) {
        // A mapping whose target file does not exist does not stop the search; the next mapping is
        // tried.
        VirtualFile file = LocalFileFinder.findFile(StringUtil.trimEnd(mapping.localFilePath, "/") + externalForm.substring(remoteUrl.length()));
        if (file != null) {
          return file;
        }
      }
    }
    for (FileUrlMapper mapper : FileUrlMapper.EP_NAME.getExtensions()) {
      VirtualFile file = mapper.getFile(url, project, null);
      if (file != null) {
        return file;
      }
    }
    // Last resort: a file URL is resolved by its path on local disk.
    return url.isInLocalFileSystem() ? LocalFileFinder.findFile(url.getPath()) : null;
  }

  @Override
  public boolean showNonDebuggableFileNotification(@NotNull VirtualFile file) {
    // Every file reports true here.
    return true;
  }
}
