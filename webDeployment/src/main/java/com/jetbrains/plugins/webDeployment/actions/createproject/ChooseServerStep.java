/*
 * First step of the project wizard. It lists the configured servers that have a file transfer
 * access type and preselects the server already held in the shared model. On commit, it writes the
 * chosen server back to that model, but only after a quick settings check.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.CommitStepException;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

public class ChooseServerStep extends BaseStep {
  private final JList<WebServerConfig> myServers = new JList<WebServerConfig>();

  public ChooseServerStep(CreateProjectModel model) {
    super("Deployment Server", model);
    myServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  @Override
  protected void doInit() {
    // Passing true keeps only servers whose transfer config has an access type, so both the list
    // and the summary text count only servers that can be downloaded from.
    List<WebServerConfig> servers = WebServersConfigManager.getInstance().getServers(true);
    myServers.setListData(servers.toArray(new WebServerConfig[0]));
    // If the model has no server yet, or its server is not in the list, the selection is cleared
    // and commit will refuse to go on.
    myServers.setSelectedValue(myModel.getServer(), true);
  }

  @NotNull
  @Override
  protected String getSummaryText() {
    return myServers.getModel().getSize() == 0
           ? "No deployment server with file transfer (SFTP or FTP) is configured"
           : "Choose the deployment server to download the project files from";
  }

  @Override
  protected JComponent getInnerComponent() {
    return new JScrollPane(myServers);
  }

  @Override
  public void commit(CommitType commitType) throws CommitStepException {
    WebServerConfig server = myServers.getSelectedValue();
    if (server == null) {
      throw new CommitStepException("Select a deployment server");
    }
    // validateFast checks only the host, port, user name and key file fields, with no network
    // access; the model is updated only once this passes.
    String error = server.getFileTransferConfig().validateFast();
    if (error != null) {
      throw new CommitStepException(server.getName() + ": " + error);
    }
    myModel.setServer(server);
  }
}
