/*
 * A create-project wizard step for the absolute remote folder the project takes its files from, on
 * the server chosen earlier in the model. The path can be typed or picked by browsing. On moving
 * forward the path is stored in the model, where the local-folder step's summary reads it.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class ChooseRemoteFolderStep extends BaseStep {
  private final TextFieldWithBrowseButton myRemotePath = new TextFieldWithBrowseButton();

  public ChooseRemoteFolderStep(CreateProjectModel model) {
    super("Remote Folder", model);
    // Browsing first makes sure credentials are at hand, which may prompt, and does nothing when
    // no server is set or a prompt is cancelled. The dialog opens at the typed path, or at its
    // default when the field is empty, and only OK replaces the text.
    myRemotePath.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        WebServerConfig server = myModel.getServer();
        if (server == null || !PublishUtils.ensureAuthSpecified(server, myRemotePath, false)) return;
        String path = myRemotePath.getText().trim();
        ServerBrowserDialog dialog = new ServerBrowserDialog(myRemotePath, server, "Select Remote Folder", true, FileTransferConfig.Origin.ForceRoot,
                                                             path.isEmpty() ? null : new WebServerConfig.RemotePath(path));
        dialog.show();
        if (dialog.isOK()) {
          myRemotePath.setText(dialog.getPath());
        }
      }
    });
  }

  @Override
  protected void doInit() {
  }

  @NotNull
  @Override
  protected String getSummaryText() {
    return "Choose the folder on " + myModel.getServer() + " whose files the project gets";
  }

  @Override
  protected JComponent getInnerComponent() {
    return labeled("Remote folder:", myRemotePath, myRemotePath.getTextField());
  }

  @Override
  public void commit(CommitType commitType) throws CommitStepException {
    // Going back skips checks. Going forward needs a non-empty path starting with '/', so var/www
    // is rejected while /var/www is stored.
    if (commitType == CommitType.Prev) return;
    String path = myRemotePath.getText().trim();
    if (StringUtil.isEmpty(path)) {
      throw new CommitStepException("Specify the remote folder");
    }
    if (!path.startsWith("/")) {
      throw new CommitStepException("The remote folder should be an absolute path");
    }
    myModel.setRemotePath(path);
  }
}
