/*
 * Swing form for setting up a remote SDK reached over SFTP. It gathers connection credentials
 * through an embedded RemoteCredentialsEditor, plus an interpreter path, a helpers path and an
 * optional name. Every consumer of the form works from the same snapshot: getCurrentState rebuilds
 * a WebServerConfig from the editor each time it is called. createSdkData, the credential
 * producers behind Test connection and the browse buttons, and validateRemoteInterpreter all use
 * that snapshot. Credentials come from defaults at construction, from init, from a Vagrant config
 * or from a chosen deployment server, and subclasses supply the concrete SDK data object through
 * doCreateSdkData.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.VagrantSupport;
import com.intellij.remotesdk.RemoteSdkAdditionalData;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.AsyncProducer;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.ErrorMessageAndField;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CreateRemoteSdkFormLegacy<T extends RemoteSdkAdditionalData> extends JPanel {

  /**
   * Root of the component tree built by setupUI; the constructor adds it at the center of this
   * panel and $$$getRootComponent$$$ returns it.
   */
  private JPanel myMainPanel;
  private JBLabel myInterpreterPathLabel;
  /**
   * Protected so subclasses can reach the interpreter path field directly.
   */
  protected TextFieldWithBrowseButton myInterpreterPathField;
  private TextFieldWithBrowseButton myHelpersPathField;
  private JTextField myNameField;
  private JBLabel myNameLabel;
  private JButton myFillFromDeploymentButton;
  private JButton myTestConnectionButton;
  private JButton myFillFromVagrantConfigButton;
  private JBLabel myHelpersPathLabel;
  /**
   * Holds host, port, user, password, key and store flags; every credential read or write in this
   * form goes through it.
   */
  private RemoteCredentialsEditor myCredentialsForm;
  /**
   * Kept in step with the name row's visibility by setNameVisible; it decides whether getSdkName
   * returns text or null and which component gets focus.
   */
  private boolean myNameVisible;
  @NotNull private final CreateRemoteSdkDialogLegacy<T> myDialog;
  @NotNull private final BundleAccessor myBundleAccessor;
  /**
   * Only when true does validation demand a non-empty helpers path; it starts false and becomes
   * true only through setTempFilesPath.
   */
  private boolean myTempFilesPathVisible;

  public CreateRemoteSdkFormLegacy(@NotNull final CreateRemoteSdkDialogLegacy<T> dialog, @NotNull BundleAccessor bundleAccessor) {
    super(new BorderLayout());
    myDialog = dialog;
    // setupUI must run first because it assigns every component field; calling
    // myCredentialsForm.setDialog before it would hit a null field.
    setupUI();
    myCredentialsForm.setDialog(myDialog);
    myBundleAccessor = bundleAccessor;
    add(myMainPanel, BorderLayout.CENTER);
    // The name and helpers rows start hidden; setSdkName with a non-null name and init with a
    // non-empty helpers path are the only ways to reveal them.
    setNameVisible(false);
    setTempFilesPathVisible(false);

    myTestConnectionButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // The producer is synchronous, so the test runs on the event thread with credentials built
        // from the fields at click time. The helpers path from the data is written back even when
        // the test fails, and a failure asks the dialog to rerun its validation.
        getRemoteSdkCredentialsProducer().produce(new Consumer<RemoteSdkCredentials>() {
          @Override
          public void consume(RemoteSdkCredentials data) {
            final boolean ok = RemoteSdkUtil.testConnection(CreateRemoteSdkFormLegacy.this, data, true);
            myHelpersPathField.setText(data.getHelpersPath());
            if (!ok) {
              myDialog.onValidationPress();
            }
          }
        });
      }
    });

    myInterpreterPathLabel.setLabelFor(myInterpreterPathField.getTextField());
    // These bundle texts replace the placeholder label texts set in setupUI, so myBundleAccessor
    // must already be assigned here.
    myInterpreterPathLabel.setText(myBundleAccessor.message("remote.interpreter.configure.path.label"));
    myHelpersPathLabel.setText(myBundleAccessor.message("remote.interpreter.configure.temp.files.path.label"));

    // The producers compute credentials on each browse click, so the remote file dialog uses the
    // credentials as they are then, not as they were during construction.
    RemoteBrowseActionListener.addShowBrowseRemoteDialogAction(myInterpreterPathField,
                                                               myBundleAccessor.message("remote.interpreter.configure.path.title"),
                                                               getRemoteCredentialsProducer());
    RemoteBrowseActionListener.addShowBrowseRemoteDialogAction(myHelpersPathField,
                                                               myBundleAccessor.message("remote.interpreter.configure.temp.files.path.title"),
                                                               getRemoteCredentialsProducer());
    // Runs after setupUI has created the editor and fields. It overwrites the interpreter path
    // with the bundle default and resets the credentials to fresh defaults.
    initWithDefaultValues();

    myFillFromVagrantConfigButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        selectVagrantFolder();
      }
    });

    myFillFromDeploymentButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        selectDeploymentServer(myFillFromDeploymentButton);
      }
    });

    // The server list is checked only once, here, so servers added later do not make the button
    // reappear.
    if (RemoteSdkUtil.getSftpServerList().isEmpty()) {
      myFillFromDeploymentButton.setVisible(false);
    }
  }

  /**
   * Each compute builds a new object from the current fields. It creates the data for the
   * interpreter path, initialises it from a fresh connection snapshot and only then sets the
   * helpers path. createSdkData sets the helpers path before initialising and also calls
   * completeInitialization.
   */
  public final Computable<RemoteSdkCredentials> getRemoteDataComputable() {
    return new Computable<RemoteSdkCredentials>() {
      @Override
      public RemoteSdkCredentials compute() {
        RemoteSdkCredentials result = doCreateSdkData(myInterpreterPathField.getText());
        RemoteSdkUtil.initRemoteSdkData(result, getCurrentState().getFileTransferConfig());
        result.setHelpersPath(myHelpersPathField.getText());
        return result;
      }
    };
  }

  /**
   * Both producers call the consumer at once on the calling thread. They differ only in the
   * declared type, since the same RemoteSdkCredentials object serves as RemoteCredentials.
   */
  private AsyncProducer<RemoteSdkCredentials> getRemoteSdkCredentialsProducer() {
    return new AsyncProducer<RemoteSdkCredentials>() {
      @Override
      public void produce(final Consumer<RemoteSdkCredentials> consumer) {
        consumer.consume(getRemoteDataComputable().compute());
      }
    };
  }

  private AsyncProducer<RemoteCredentials> getRemoteCredentialsProducer() {
    return new AsyncProducer<RemoteCredentials>() {
      @Override
      public void produce(final Consumer<RemoteCredentials> consumer) {
        consumer.consume(getRemoteDataComputable().compute());
      }
    };
  }

  /**
   * Focus goes to the name field only while the name row is shown; otherwise the credentials
   * editor picks its own component.
   */
  public JComponent getPreferredFocusedComponent() {
    if (myNameVisible) {
      return myNameField;
    }
    return myCredentialsForm.getPreferredFocusedComponent();
  }

  /**
   * Builds the final SDK data. completeInitialization is called last, after the interpreter path,
   * helpers path and connection settings are all in place.
   */
  final T createSdkData() {
    T sdkData = doCreateSdkData(getInterpreterPath());
    sdkData.setHelpersPath(getTempFilesPath());
    RemoteSdkUtil.initRemoteSdkData(sdkData, getCurrentState().getFileTransferConfig());
    sdkData.completeInitialization();
    return sdkData;
  }

  /**
   * Subclasses return a new data object for the given interpreter path; the annotation forbids
   * null.
   */
  @NotNull
  protected abstract T doCreateSdkData(@NotNull String path);

  private void initWithDefaultValues() {
    myInterpreterPathField.setText(myBundleAccessor.message("remote.interpreter.default.interpreter.path"));

    RemoteCredentialsHolder credentials = new RemoteCredentialsHolder();
    // Port 22 is the standard SSH port that SFTP uses; both store flags start on, so entered
    // secrets are kept by default.
    credentials.setPort(22);
    credentials.setStorePassphrase(true);
    credentials.setStorePassword(true);
    myCredentialsForm.resetEditor(credentials);
  }

  private void setNameVisible(boolean visible) {
    myNameField.setVisible(visible);
    myNameLabel.setVisible(visible);
    myNameVisible = visible;
 }

  /**
   * A null name leaves the row as it is. Nothing in this form hides the name row again once it has
   * been shown.
   */
  public void setSdkName(String name) {
    if (name != null) {
      setNameVisible(true);
      myNameField.setText(name);
    }
  }

  /**
   * Loads existing credentials by turning them into a FileTransferConfig for the editor, then
   * fills both path fields.
   */
  public void init(@NotNull RemoteSdkCredentials data) {
    initSettings(RemoteSdkUtil.createFromRemoteCredentials(data));
    myInterpreterPathField.setText(data.getInterpreterPath());
    setTempFilesPath(data);
  }

  private void setTempFilesPath(RemoteSdkCredentials data) {
    myHelpersPathField.setText(data.getHelpersPath());
    // An empty helpers path still clears the field but does not reveal the row, and a non-empty
    // one never hides it again.
    if (!StringUtil.isEmpty(data.getHelpersPath())) {
      setTempFilesPathVisible(true);
    }
  }

  private void setTempFilesPathVisible(boolean visible) {
    myHelpersPathField.setVisible(visible);
    myHelpersPathLabel.setVisible(visible);
    myTempFilesPathVisible = visible;
  }

  private void initSettings(FileTransferConfig config) {
    RemoteCredentialsHolder credentials = config.getCredentials();
    // Only the Store state maps to true; any other password or passphrase state turns storing off.
    credentials.setStorePassword(config.getPasswordState() == FileTransferConfig.PasswordState.Store);
    credentials.setStorePassphrase(config.getPassphraseState() == FileTransferConfig.PasswordState.Store);
    myCredentialsForm.resetEditor(credentials);
  }

  public String getInterpreterPath() {
    return myInterpreterPathField.getText();
  }

  public String getTempFilesPath() {
    return myHelpersPathField.getText();
  }

  /**
   * Returns a new config on every call, with the fixed name "Remote host" and SFTP access, so
   * callers never share state through it.
   */
  public WebServerConfig getCurrentState() {
    WebServerConfig result = new WebServerConfig();
    result.setName("Remote host");
    applyTo(result.getFileTransferConfig());
    return result;
  }

  private void applyTo(FileTransferConfig config) {
    RemoteCredentialsHolder credentials = config.getCredentials();
    // A ConfigurationException from the editor is ignored, so whatever the editor applied before
    // failing is kept. Problems are reported later by the validation methods.
    try {
      myCredentialsForm.applyTo(credentials);
    } catch (ConfigurationException e) {
    }
    config.setAccessType(AccessType.SFTP);

    // Only the fields of the chosen authentication mode are kept. Anonymous access clears the user
    // name and password. Key-pair access clears the password but keeps the passphrase with the
    // editor's specified flag. Password access keeps the password and clears the passphrase and
    // key file.
    if (config.isAnonymous()) {
      config.setUserName("");
      config.setPassword("", false);
    }
    else if (config.isUseKeyPair()) {
      config.setPassword("", false);
      config.setStorePassword(false);
      config.setPassphrase(config.getPassphrase(), myCredentialsForm.isPassphraseSpecified());
      config.setStorePassphrase(credentials.isStorePassphrase());
    }
    else {
      config.setPassword(config.getPassword(), myCredentialsForm.isPasswordSpecified());
      config.setStorePassword(credentials.isStorePassword());
      config.setPassphrase("", false);
      config.setStorePassphrase(false);
      config.setPrivateKeyFile("");
    }
  }

  @Nullable
  private ValidationInfo validateConnection(FileTransferConfig config) {
    // A fast check of the connection settings; when it reports an error, the credentials editor
    // turns it into the ValidationInfo.
    final ErrorMessageAndField error = config.validateUiFast();
    return error == null ? null : myCredentialsForm.createValidationInfo(error);
  }

  /**
   * Checks run in a fixed order and the first failure is returned: the fast connection check, then
   * the interpreter path, then the helpers path (only when shown), then the slow check. For
   * example, valid credentials with an empty interpreter path return the path message and never
   * reach the slow check. A null result means every check passed.
   */
  @Nullable
  public ValidationInfo validateRemoteInterpreter() {
    FileTransferConfig config = getCurrentState().getFileTransferConfig();

    ValidationInfo connectionValidation = validateConnection(config);
    if (connectionValidation != null) {
      return connectionValidation;
    }

    if (StringUtil.isEmpty(getInterpreterPath())) {
      return new ValidationInfo(myBundleAccessor.message("remote.interpreter.unspecified.interpreter.path"),
                                myInterpreterPathField);
    }
    if (myTempFilesPathVisible && StringUtil.isEmpty(getTempFilesPath())) {
      return new ValidationInfo(myBundleAccessor.message("remote.interpreter.unspecified.temp.files.path"),
                                myHelpersPathField);
    }
    String error;
    try {
      // validateSlow receives 500 and false; a TimeoutException from it is turned into an error
      // message rather than passed on.
      error = config.validateSlow(500, false);
    } catch (TimeoutException exc) {
      error = "Connection timeout";
      if (exc.getMessage() != null) {
        // No space follows the colon: a message "x" gives "Connection timeout:x".
        error += ":" + exc.getMessage();
      }
    }
    if (error != null) {
      // Created without a component, because a slow-check failure is not tied to a single field.
      return new ValidationInfo(error);
    }

    return null;
  }

  @Nullable
  public String getSdkName() {
    if (myNameVisible) {
      // Trimmed, so "  my sdk  " gives "my sdk"; null while the name row is hidden.
      return myNameField.getText().trim();
    }
    return null;
  }

  private void selectVagrantFolder() {
    VagrantSupport vagrantSupport = VagrantSupport.getInstance();
    // The project comes from the data context of the Vagrant button and is passed on both when
    // reading the settings and when reporting missing Vagrant support.
    DataContext context = DataManager.getInstance().getDataContext(myFillFromVagrantConfigButton);
    Project project = CommonDataKeys.PROJECT.getData(context);
    if (vagrantSupport != null) {
      Pair<String, RemoteCredentials> vagrantSettings = vagrantSupport.getVagrantSettings(project);
      // A null result leaves the form unchanged. Only the credentials half of the pair is used;
      // the string half is ignored.
      if (vagrantSettings != null) {
        fillFromVagrant(vagrantSettings.second);
      }
    }
    else {
      VagrantSupport.showMissingVagrantSupportMessage(project);
    }
  }

  private void fillFromVagrant(@NotNull RemoteCredentials credentials) {
    // Replaces all editor contents, including store flags, with the Vagrant credentials; the path
    // fields are left alone.
    myCredentialsForm.resetEditor(credentials);
  }


  private void selectDeploymentServer(@NotNull final Component popupOwner) {
    // The list is read again at click time, so it can differ from the one checked in the
    // constructor.
    List<WebServerConfig> sftpServerList = RemoteSdkUtil.getSftpServerList();
    BaseListPopupStep<WebServerConfig> serversStep = new BaseListPopupStep<WebServerConfig>("Select Deployment Server", sftpServerList) {
      @Override
      @NotNull
      public String getTextFor(WebServerConfig value) {
        return value.getName();
      }

      @Override
      public PopupStep onChosen(final WebServerConfig webConfig, boolean finalChoice) {
        // Only the server's credentials are loaded into the editor. Returning FINAL_CHOICE ends
        // the popup with no further step.
        initSettings(webConfig.getFileTransferConfig());
        return FINAL_CHOICE;
      }
    };
    ListPopup serversPopup = JBPopupFactory.getInstance().createListPopup(serversStep);
    serversPopup.showUnderneathOf(popupOwner);
  }

  /**
   * Refreshes the helpers path text only; row visibility stays as it is.
   */
  public void updateModifiedValues(RemoteSdkCredentials data) {
    myHelpersPathField.setText(data.getHelpersPath());
  }

  // Builds the form's component tree and grid layout.
  private void setupUI() {
    JPanel panel = new JPanel();
    myMainPanel = panel;
    // Nine rows and two columns. From the top they hold the name, an empty panel, the fill
    // buttons, the settings border, Test connection, the interpreter path, the helpers path, a
    // blank label and a bottom spacer.
    panel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(new Spacer(), new GridConstraints(8, 0, 1, 1, 0, GridConstraints.FILL_VERTICAL, 1, 6, new Dimension(-1, 10), null, null));

    JBLabel interpreterPathLabel = new JBLabel();
    myInterpreterPathLabel = interpreterPathLabel;
    interpreterPathLabel.setText("Python interpreter path:");
    // Constraint arguments are row, column, row span, column span, anchor, fill, horizontal and
    // vertical size policy, then minimum, preferred and maximum size; ANCHOR_WEST pins the label to
    // the left.
    panel.add(interpreterPathLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));

    TextFieldWithBrowseButton interpreterPathField = new TextFieldWithBrowseButton();
    myInterpreterPathField = interpreterPathField;
    panel.add(interpreterPathField, new GridConstraints(5, 1, 1, 1, 0, GridConstraints.FILL_HORIZONTAL, 6, 0, null, null, null));

    JPanel emptyPanel = new JPanel();
    emptyPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(emptyPanel, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null));

    JPanel settingsPanel = new JPanel();
    settingsPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The client property records which border factory the titled border below comes from.
    settingsPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel.add(settingsPanel, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
    settingsPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                                      "Settings", 0, 0, null, null));

    RemoteCredentialsEditor credentialsEditor = new RemoteCredentialsEditor();
    myCredentialsForm = credentialsEditor;
    settingsPanel.add(credentialsEditor.$$$getRootComponent$$$(), new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBLabel helpersPathLabel = new JBLabel();
    myHelpersPathLabel = helpersPathLabel;
    helpersPathLabel.setText("Helpers path:");
    panel.add(helpersPathLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));

    TextFieldWithBrowseButton helpersPathField = new TextFieldWithBrowseButton();
    myHelpersPathField = helpersPathField;
    panel.add(helpersPathField, new GridConstraints(6, 1, 1, 1, 0, GridConstraints.FILL_HORIZONTAL, 6, 0, null, null, null));

    panel.add(new JBLabel(), new GridConstraints(7, 0, 1, 2, 0, 3, 6, 6, new Dimension(-1, 10), null, null));

    JBLabel nameLabel = new JBLabel();
    myNameLabel = nameLabel;
    nameLabel.setText("Name:");
    nameLabel.setDisplayedMnemonic('N');
    nameLabel.setDisplayedMnemonicIndex(0);
    panel.add(nameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));

    JTextField nameField = new JTextField();
    myNameField = nameField;
    // The name field asks for a preferred width of 150 while still filling the row horizontally.
    panel.add(nameField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 6, 0, null, new Dimension(150, -1), null));

    JPanel fillButtonsPanel = new JPanel();
    fillButtonsPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(fillButtonsPanel, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));

    JButton fillFromDeploymentButton = new JButton();
    myFillFromDeploymentButton = fillFromDeploymentButton;
    fillFromDeploymentButton.setText("Fill from deployment server settings");
    fillFromDeploymentButton.setMnemonic('D');
    // Index 10 is the "d" of "deployment" in the button text, matching the D mnemonic.
    fillFromDeploymentButton.setDisplayedMnemonicIndex(10);
    fillButtonsPanel.add(fillFromDeploymentButton, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, null, null));
    // The spacer in the third column takes the spare width, so both fill buttons stay to the left.
    fillButtonsPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));

    JButton fillFromVagrantButton = new JButton();
    myFillFromVagrantConfigButton = fillFromVagrantButton;
    fillFromVagrantButton.setText("Fill from vagrant config");
    fillFromVagrantButton.setMnemonic('F');
    fillFromVagrantButton.setDisplayedMnemonicIndex(0);
    fillButtonsPanel.add(fillFromVagrantButton, new GridConstraints(0, 1, 1, 1, 0, 0, 0, 0, null, null, null));

    JPanel testConnectionPanel = new JPanel();
    testConnectionPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(testConnectionPanel, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(-1, 10), null));

    JButton testConnectionButton = new JButton();
    myTestConnectionButton = testConnectionButton;
    testConnectionButton.setText("Test connection...");
    testConnectionButton.setMnemonic('T');
    testConnectionButton.setDisplayedMnemonicIndex(0);
    testConnectionPanel.add(testConnectionButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 3, 0, null, null, null));

    // Linking the label lets its N mnemonic move focus to the name field.
    nameLabel.setLabelFor(nameField);
  }

  /**
   * Returns the inner main panel, not this wrapping panel.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Resolves message keys to text. The form uses it for the path labels, the browse dialog titles,
   * the default interpreter path and the validation messages.
   */
  public interface BundleAccessor {

    @NotNull
    String message(@NotNull String key, Object... params);
  }
}
