package com.jetbrains.javascript.debugger;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.containers.ObjectIntHashMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileUrlMapper {
  public static final ExtensionPointName<FileUrlMapper> EP_NAME = ExtensionPointName.create("JavaScriptDebugger.fileUrlMapper");

  /** @param authority the host (and port) that the URLs should have, or null for any */
  @NotNull
  public abstract List<Url> getUrls(@NotNull VirtualFile file, @NotNull Project project, @Nullable String authority);

  /** @param neighbourUrl the URL of a file loaded next to this one, if known */
  @Nullable
  public abstract VirtualFile getFile(@NotNull Url url, @NotNull Project project, @Nullable Url neighbourUrl);

  /** Picks the source among a source map's sources when its URLs are not there; none by default. */
  @Nullable
  public SourceResolver createSourceResolver(@NotNull VirtualFile file, @NotNull Project project) {
    return null;
  }

  public interface SourceResolver {
    int resolve(@NotNull ObjectIntHashMap<Url> sources, @NotNull Project project);
  }
}
