// Stand-in for the host platform's Url: a URL or a local file, its parts and its text forms.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Url {
  @NotNull
  String getPath();

  boolean isInLocalFileSystem();

  @Nullable
  String getAuthority();

  String toDecodedForm();

  @NotNull
  String toExternalForm();
}
