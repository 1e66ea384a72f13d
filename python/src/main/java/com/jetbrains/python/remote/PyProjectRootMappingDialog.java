/*
 * A modal dialog that asks for the remote project root and the deployment server name that go with
 * a local project directory. The constructor fills the server field from the credentials as
 * user@host:port, hooks the browse button to a remote file chooser fed with the same credentials,
 * and calls init() last. doValidate keeps OK disabled while either field is blank. After the
 * dialog closes, getRemoteProjectSettings reads both trimmed values.
 */
package com.jetbrains.python.remote;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.AsyncProducer;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.remotesdk.ui.RemoteBrowseActionListener;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class PyProjectRootMappingDialog extends DialogWrapper {
  private final VirtualFile myBaseDir;
  private final TextFieldWithBrowseButton myRemoteRootField = new TextFieldWithBrowseButton();
  private final JTextField myDeploymentNameField = new JTextField();

  public PyProjectRootMappingDialog(@NotNull VirtualFile baseDir, @NotNull final RemoteCredentials data) {
    // The dialog is not tied to a project; the cast picks the Project overload of the
    // DialogWrapper constructor.
    super((Project)null, true);
    myBaseDir = baseDir;
    setTitle("Remote Project Root");
    // For example, user "dev", host "box" and port 22 give "dev@box:22"; the user can still edit
    // it.
    myDeploymentNameField.setText(data.getUserName() + "@" + data.getHost() + ":" + data.getPort());
    RemoteBrowseActionListener.addShowBrowseRemoteDialogAction(myRemoteRootField, "Select Remote Project Root", new AsyncProducer<RemoteCredentials>() {
      @Override
      public void produce(Consumer<RemoteCredentials> consumer) {
        // The producer hands back the constructor's credentials at once, so the remote browser
        // connects to the host named in the server field.
        consumer.consume(data);
      }
    });
    // init() builds the panel through createCenterPanel, which reads myBaseDir and the fields, so
    // it must run after they are set.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    // Zero rows and two columns make GridLayout add a row for each label and field pair.
    JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
    String[] labels = {"Local project root:", "Remote project root:", "Deployment server:"};
    JComponent[] fields = {new JLabel(myBaseDir.getPath()), myRemoteRootField, myDeploymentNameField};
    for (int i = 0; i < labels.length; i++) {
      JLabel label = new JLabel(labels[i]);
      // For the browse field the label points at its inner text field, so the label's focus goes
      // to the editable part and not to the wrapper panel.
      label.setLabelFor(fields[i] == myRemoteRootField ? myRemoteRootField.getTextField() : fields[i]);
      panel.add(label);
      panel.add(fields[i]);
    }
    return panel;
  }

  @Override
  protected ValidationInfo doValidate() {
    // A value of only whitespace counts as empty, matching the trimming in
    // getRemoteProjectSettings.
    if (myRemoteRootField.getText().trim().isEmpty()) {
      return new ValidationInfo("Specify the remote project root", myRemoteRootField);
    }
    if (myDeploymentNameField.getText().trim().isEmpty()) {
      return new ValidationInfo("Specify the deployment server name", myDeploymentNameField);
    }
    // Returning null tells DialogWrapper the input is valid.
    return null;
  }

  @NotNull
  public RemoteProjectSettings getRemoteProjectSettings() {
    return new RemoteProjectSettings(myRemoteRootField.getText().trim(), myDeploymentNameField.getText().trim());
  }
}
