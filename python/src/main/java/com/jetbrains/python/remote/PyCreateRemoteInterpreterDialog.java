/*
 * Dialog for configuring a remote Python interpreter, built on the legacy remote SDK dialog. It
 * reads its messages from a resource bundle and turns the entered data into an SDK through
 * PyRemoteInterpreterFactory. A RemoteSdkException is shown in an error dialog and yields a null
 * SDK. One constructor takes a project and the other takes only a parent component, in which case
 * no project is passed on.
 */
package com.jetbrains.python.remote;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.Messages;
import com.intellij.remote.RemoteSdkException;
import com.jetbrains.plugins.remotesdk.ui.CreateRemoteSdkDialogLegacy;
import com.jetbrains.plugins.remotesdk.ui.CreateRemoteSdkFormLegacy;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyCreateRemoteInterpreterDialog extends CreateRemoteSdkDialogLegacy<PyRemoteSdkAdditionalData> {
  private static final String TITLE = "Configure Remote Python Interpreter";
  /**
   * Looks up the key in messages.PyRemoteBundle on each call and fills MessageFormat placeholders,
   * so "Path {0}" with "/usr/bin/python" gives "Path /usr/bin/python". A missing key throws
   * MissingResourceException.
   */
  private static final CreateRemoteSdkFormLegacy.BundleAccessor BUNDLE = new CreateRemoteSdkFormLegacy.BundleAccessor() {
    @NotNull
    @Override
    public String message(@NotNull String key, Object... params) {
      return MessageFormat.format(ResourceBundle.getBundle("messages.PyRemoteBundle").getString(key), params);
    }
  };
  /**
   * Null when the dialog is opened from a parent component, and passed to the factory as is.
   */
  @Nullable private final Project myProject;
  private final Collection<Sdk> mySdks;

  public PyCreateRemoteInterpreterDialog(@NotNull Project project, Collection<Sdk> sdks) {
    super(project, BUNDLE);
    myProject = project;
    mySdks = sdks;
    setTitle(TITLE);
  }

  public PyCreateRemoteInterpreterDialog(@NotNull Component parent, Collection<Sdk> sdks) {
    super(parent, BUNDLE);
    myProject = null;
    mySdks = sdks;
    setTitle(TITLE);
  }

  @NotNull
  @Override
  protected PyRemoteSdkAdditionalData doCreateSdkData(@NotNull String interpreterPath) {
    return new PyRemoteSdkAdditionalData(interpreterPath);
  }

  @Nullable
  public Sdk getSdk() {
    // Returns null when SDK creation fails.
    return createSdk(createSdkData());
  }

  @Nullable
  public Sdk getEditedSdk(@NotNull PyRemoteSdkAdditionalData oldData) {
    PyRemoteSdkAdditionalData data = createSdkData();
    data.setSkeletonsPath(oldData.getSkeletonsPath());
    data.getRemoteRoots().addAll(oldData.getRemoteRoots());
    return createSdk(data);
  }

  private Sdk createSdk(PyRemoteSdkAdditionalData data) {
    // Only RemoteSdkException is caught; its message is shown over this dialog's window with the
    // dialog title, and null is returned. Other exceptions propagate.
    try {
      return new PyRemoteInterpreterFactory().createRemoteSdk(myProject, data, getSdkName(), mySdks);
    }
    catch (RemoteSdkException e) {
      Messages.showErrorDialog(getWindow(), e.getMessage(), TITLE);
      return null;
    }
  }
}
