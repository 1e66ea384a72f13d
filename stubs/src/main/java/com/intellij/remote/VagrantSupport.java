// Stand-in for the host platform's VagrantSupport: Vagrant can't run here, so there is no instance.
package com.intellij.remote;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;

import java.awt.Component;

public abstract class VagrantSupport {
  public static VagrantSupport getInstance() {
    return null;
  }

  public static void showMissingVagrantSupportMessage(Project project) {
    Messages.showErrorDialog((Component)null, "Vagrant support is not available.", "Vagrant");
  }

  /** @return the Vagrant folder and the credentials of its machine, or null */
  public abstract Pair<String, RemoteCredentials> getVagrantSettings(Project project);
}
