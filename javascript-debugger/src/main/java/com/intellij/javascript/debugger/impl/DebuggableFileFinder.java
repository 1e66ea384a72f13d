/*
 * Lets a debug process translate between local files and the URLs a debugged page loads, decide
 * which files can take breakpoints, and choose whether to report a file that cannot.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DebuggableFileFinder {
  boolean isDebuggable(@NotNull VirtualFile file, @NotNull Project project);

  /** The URLs of the file, the likeliest first. */
  @NotNull
  List<Url> getRemoteUrls(@NotNull VirtualFile file);

  /**
   * Returns null when no local file matches the URL.
   */
  @Nullable
  VirtualFile findFile(@NotNull Url url, @NotNull Project project);

  boolean showNonDebuggableFileNotification(@NotNull VirtualFile file);
}
