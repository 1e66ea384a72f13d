/*
 * Creates connection owners from a project or a component. The two-argument form prefers the
 * project when both are given. The returned owner is an empty anonymous ConnectionOwner that keeps
 * neither argument.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;

import java.awt.Component;

import org.jetbrains.annotations.Nullable;

public class ConnectionOwnerFactory {
  private ConnectionOwnerFactory() {
  }

  public static ConnectionOwner createConnectionOwner(@Nullable Project project, @Nullable Component component) {
    return createConnectionOwner(project != null ? project : component);
  }

  public static ConnectionOwner createConnectionOwner(@Nullable Object projectOrComponent) {
    return new ConnectionOwner() {
    };
  }
}
