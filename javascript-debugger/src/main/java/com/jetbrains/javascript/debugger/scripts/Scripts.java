/*
 * Looks up the virtual file for a URL through VirtualFileManager, using the URL's external form;
 * the result is null when no file matches.
 */
package com.jetbrains.javascript.debugger.scripts;

import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.Script;

public class Scripts {
  @Nullable
  public static VirtualFile findRemoteFile(@NotNull Script script, @NotNull Url url) {
    return VirtualFileManager.getInstance().findFileByUrl(url.toExternalForm());
  }
}
