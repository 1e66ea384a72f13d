// Stand-in for the host platform's VagrantBasedCredentialsHolder: names the Vagrant folder whose machine gives the credentials.
package com.intellij.remote;

public class VagrantBasedCredentialsHolder {
  private final String myVagrantFolder;

  public VagrantBasedCredentialsHolder(String vagrantFolder) {
    myVagrantFolder = vagrantFolder;
  }

  public String getVagrantFolder() {
    return myVagrantFolder;
  }
}
