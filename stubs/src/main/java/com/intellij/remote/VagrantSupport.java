// Stand-in for the host platform's VagrantSupport: the "machine" is the SSH server of the vagrant.ssh.* settings.
package com.intellij.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;

import java.awt.Component;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class VagrantSupport {
  public static VagrantSupport getInstance() {
    return System.getProperty("vagrant.ssh.port") == null ? null : new VagrantSupport();
  }

  public static void showMissingVagrantSupportMessage(Project project) {
    Messages.showErrorDialog((Component)null, "Vagrant support is not available.", "Vagrant");
  }

  public Pair<String, RemoteCredentials> getVagrantSettings(Project project) {
    return project == null ? null : Pair.<String, RemoteCredentials>create(project.getBasePath(), getCredentials(project.getBasePath()));
  }

  public RemoteCredentials getCredentials(String vagrantFolder) {
    RemoteCredentialsHolder credentials = new RemoteCredentialsHolder();
    credentials.setHost(System.getProperty("vagrant.ssh.host", "127.0.0.1"));
    credentials.setPort(Integer.parseInt(System.getProperty("vagrant.ssh.port")));
    credentials.setUserName(System.getProperty("vagrant.ssh.user", "vagrant"));
    credentials.setPassword(System.getProperty("vagrant.ssh.password", "vagrant"));
    return credentials;
  }

  /**
   * Ignores the folder and up: it only tries a one-second TCP connect to the configured host and
   * port, and never starts a machine.
   */
  public boolean checkVagrantRunning(String vagrantFolder, boolean up) {
    RemoteCredentials credentials = getCredentials(vagrantFolder);
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(credentials.getHost(), credentials.getPort()), 1000);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * Runs no vagrant up, unlike the platform; it only checks.
   */
  public void runVagrant(String vagrantFolder) throws ExecutionException {
    if (!checkVagrantRunning(vagrantFolder, true)) {
      throw new ExecutionException("Vagrant can't run here, and no machine answers at the vagrant.ssh.host/port settings", null);
    }
  }
}
