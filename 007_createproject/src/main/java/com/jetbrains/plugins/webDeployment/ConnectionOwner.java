package com.jetbrains.plugins.webDeployment;

import org.jetbrains.annotations.Nullable;

/**
 * Whom a connection to a remote host is opened for: the project or the component that asks its questions.
 */
public interface ConnectionOwner {
  @Nullable
  Object getProjectOrComponent();
}
