/*
 * Builds and drives a Swing form for SSH credentials: host, port, user name, a choice between
 * password and key pair, and each secret with its "save" checkbox. resetEditor copies a
 * RemoteCredentials into the controls and applyTo copies them back into a holder. updateEnabled
 * runs after every radio change and every reset, and keeps only the controls of the chosen
 * authentication type enabled. createValidationInfo turns a field error into the component to
 * highlight. The dialog given by setDialog is used only as the parent of the key-file chooser.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.plugins.webDeployment.config.ErrorMessageAndField;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class RemoteCredentialsEditor {
  private JPanel myMainPanel;
  private JTextField myHostField;
  private JTextField myPortField;
  private JTextField myUserNameField;
  private JRadioButton myPasswordRadioButton;
  private JRadioButton myKeyPairRadioButton;
  private JPasswordField myPasswordField;
  private JCheckBox myStorePasswordCheckBox;
  private TextFieldWithBrowseButton myPrivateKeyField;
  private JPasswordField myPassphraseField;
  private JCheckBox myStorePassphraseCheckBox;
  /**
   * Stays null until setDialog is called; the file chooser then falls back to the main panel as
   * its parent.
   */
  private CreateRemoteSdkDialogLegacy myDialog;

  public RemoteCredentialsEditor() {
    // Must run first, because every listener below is attached to a component that setupUI
    // creates.
    setupUI();
    ActionListener authTypeListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateEnabled();
      }
    };
    // Both buttons share one listener, so a change either way refreshes the enabled state.
    myPasswordRadioButton.addActionListener(authTypeListener);
    myKeyPairRadioButton.addActionListener(authTypeListener);
    myPrivateKeyField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Single files only: folders, jars and multiple selection are all off.
        FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false);
        descriptor.setTitle("Private Key File");
        // A null result means the chooser was cancelled, and the key path stays as it was.
        VirtualFile file = FileChooser.chooseFile(descriptor, myDialog != null ? myDialog.getWindow() : myMainPanel, null, null);
        if (file != null) {
          myPrivateKeyField.setText(file.getPath());
        }
      }
    });
    // Right after construction neither radio button is selected, so keyPair reads false and the
    // password controls start enabled.
    updateEnabled();
  }

  public void setDialog(CreateRemoteSdkDialogLegacy dialog) {
    myDialog = dialog;
  }

  private void updateEnabled() {
    boolean keyPair = myKeyPairRadioButton.isSelected();
    // The two groups are kept opposite: exactly one of the password group and the key-pair group
    // is enabled at any time.
    myPasswordField.setEnabled(!keyPair);
    myStorePasswordCheckBox.setEnabled(!keyPair);
    myPrivateKeyField.setEnabled(keyPair);
    myPassphraseField.setEnabled(keyPair);
    myStorePassphraseCheckBox.setEnabled(keyPair);
  }

  public void resetEditor(@NotNull RemoteCredentials credentials) {
    myHostField.setText(credentials.getHost());
    myPortField.setText(String.valueOf(credentials.getPort()));
    myUserNameField.setText(credentials.getUserName());
    // Both buttons are set explicitly, so the radio group always ends up matching
    // credentials.isUseKeyPair().
    myPasswordRadioButton.setSelected(!credentials.isUseKeyPair());
    myKeyPairRadioButton.setSelected(credentials.isUseKeyPair());
    myPasswordField.setText(credentials.getPassword());
    myStorePasswordCheckBox.setSelected(credentials.isStorePassword());
    myPrivateKeyField.setText(credentials.getPrivateKeyFile());
    myPassphraseField.setText(credentials.getPassphrase());
    myStorePassphraseCheckBox.setSelected(credentials.isStorePassphrase());
    // The enabled state has to be recomputed here, because setSelected does not reach the action
    // listener.
    updateEnabled();
  }

  /** @throws ConfigurationException when the port is not a number; everything else has been applied by then */
  public void applyTo(@NotNull RemoteCredentialsHolder credentials) throws ConfigurationException {
    // Host, user name and key path are trimmed. The password and passphrase are kept exactly as
    // typed.
    credentials.setHost(myHostField.getText().trim());
    credentials.setUserName(myUserNameField.getText().trim());
    credentials.setUseKeyPair(myKeyPairRadioButton.isSelected());
    credentials.setPassword(new String(myPasswordField.getPassword()));
    credentials.setStorePassword(myStorePasswordCheckBox.isSelected());
    credentials.setPrivateKeyFile(myPrivateKeyField.getText().trim());
    credentials.setPassphrase(new String(myPassphraseField.getPassword()));
    credentials.setStorePassphrase(myStorePassphraseCheckBox.isSelected());
    try {
      // The port is set last, so a bad port still leaves every other value applied. For example "
      // 22 " becomes 22, while "22x" or "abc" sets the port to 0 and throws.
      credentials.setPort(Integer.parseInt(myPortField.getText().trim()));
    }
    catch (NumberFormatException e) {
      credentials.setPort(0);
      throw new ConfigurationException("Port should be a number");
    }
  }

  public boolean isPasswordSpecified() {
    // Counts characters without trimming, so a password of only spaces still counts as specified.
    return myPasswordField.getPassword().length > 0;
  }

  public boolean isPassphraseSpecified() {
    return myPassphraseField.getPassword().length > 0;
  }

  @NotNull
  public ValidationInfo createValidationInfo(@NotNull ErrorMessageAndField error) {
    JComponent component;
    // Host, Port and UserName map to their own fields. Every other field kind lands on the private
    // key text field.
    switch (error.getField()) {
      case Host:
        component = myHostField;
        break;
      case Port:
        component = myPortField;
        break;
      case UserName:
        component = myUserNameField;
        break;
      default:
        component = myPrivateKeyField.getTextField();
    }
    return new ValidationInfo(error.getMessage(), component);
  }

  public JComponent getPreferredFocusedComponent() {
    // Focus goes to the host field while it is empty, and to the user name once a host is filled
    // in.
    return StringUtil.isEmpty(myHostField.getText()) ? myHostField : myUserNameField;
  }

  private void setupUI() {
    // A grid of 9 rows and 2 columns, one row per entry in the labels array below.
    myMainPanel = new JPanel(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myHostField = new JTextField();
    myPortField = new JTextField(6);
    myUserNameField = new JTextField();
    myPasswordRadioButton = new JRadioButton("Password");
    myKeyPairRadioButton = new JRadioButton("Key pair (OpenSSH)");
    ButtonGroup authType = new ButtonGroup();
    authType.add(myPasswordRadioButton);
    authType.add(myKeyPairRadioButton);
    myPasswordField = new JPasswordField();
    myStorePasswordCheckBox = new JCheckBox("Save password");
    myPrivateKeyField = new TextFieldWithBrowseButton();
    myPassphraseField = new JPasswordField();
    myStorePassphraseCheckBox = new JCheckBox("Save passphrase");

    // Puts the two radio buttons side by side in the single "Auth type" row.
    JPanel authTypePanel = new JPanel(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    authTypePanel.add(myPasswordRadioButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));
    authTypePanel.add(myKeyPairRadioButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));

    // labels and fields are parallel arrays indexed by row. The empty labels belong to the two
    // "save" checkbox rows.
    String[] labels = {"Host:", "Port:", "User name:", "Auth type:", "Password:", "", "Private key file:", "Passphrase:", ""};
    JComponent[] fields = {myHostField, myPortField, myUserNameField, authTypePanel, myPasswordField, myStorePasswordCheckBox,
      myPrivateKeyField, myPassphraseField, myStorePassphraseCheckBox};
    for (int row = 0; row < labels.length; row++) {
      JBLabel label = new JBLabel();
      label.setText(labels[row]);
      label.setLabelFor(fields[row]);
      myMainPanel.add(label, new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));
      // Rows 1, 5 and 8 (the port and the two save checkboxes) keep their natural width. Every
      // other field fills the column horizontally.
      myMainPanel.add(fields[row], new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_WEST, row == 1 || row == 5 || row == 8 ? 0 : GridConstraints.FILL_HORIZONTAL, 6, 0, null, null, null));
    }
  }

  /**
   * Returns the root panel that callers embed.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
