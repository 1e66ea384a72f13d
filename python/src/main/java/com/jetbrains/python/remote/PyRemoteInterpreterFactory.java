/*
 * Builds Python SDK objects for remote interpreters and prepares them for use. Both creation paths
 * wrap the given additional data in a ProjectJdkImpl whose home path is the full ssh-style
 * interpreter path, under a name that no SDK in the given collection already has. initSdk first
 * checks the connection and creates the helpers path on the host. Only if that succeeds does it
 * run a modal task that prepares the skeleton generator and refreshes the skeletons into the local
 * skeletons directory. Errors from these steps are shown in a dialog and are not thrown.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.impl.ProjectJdkImpl;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.RemoteSdkFactory;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.sdk.PythonSdkType;

import java.awt.Component;
import java.util.Collection;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyRemoteInterpreterFactory implements RemoteSdkFactory<PyRemoteSdkAdditionalData> {
  @Override
  public Sdk createRemoteSdk(@Nullable Project project, @NotNull PyRemoteSdkAdditionalData data, @Nullable String name,
                             Collection<Sdk> sdks) throws RemoteSdkException {
    // A null or empty interpreter path is rejected before any name is chosen.
    if (StringUtil.isEmpty(data.getInterpreterPath())) {
      throw new RemoteSdkException("The interpreter path is not specified");
    }
    return create(data, StringUtil.isEmpty(name) ? uniqueName(sdkName() + " (" + data.getFullInterpreterPath() + ")", sdks) : name);
  }

  @Override
  public Sdk createUnfinished(PyRemoteSdkAdditionalData data, Collection<Sdk> sdks) {
    // Unfinished SDKs get the fixed placeholder name, made unique in the same way.
    return create(data, uniqueName(getDefaultUnfinishedName(), sdks));
  }

  private static Sdk create(PyRemoteSdkAdditionalData data, String name) {
    // The home path carries user, host and port, so PyRemoteProcessUtil swaps it for the plain
    // interpreter path before running anything on the host.
    ProjectJdkImpl sdk = new ProjectJdkImpl(name, data.getFullInterpreterPath());
    sdk.setSdkAdditionalData(data);
    return sdk;
  }

  /**
   * Returns name if no SDK in sdks has it, and otherwise tries "name (1)", "name (2)" and so on,
   * always suffixing the base name; e.g. with "Remote Python" and "Remote Python (1)" taken, the
   * result is "Remote Python (2)".
   */
  private static String uniqueName(String name, Collection<Sdk> sdks) {
    String result = name;
    for (int i = 1; ; i++) {
      boolean taken = false;
      for (Sdk sdk : sdks) {
        taken |= result.equals(sdk.getName());
      }
      if (!taken) return result;
      result = name + " (" + i + ")";
    }
  }

  public String getDefaultUnfinishedName() {
    return "Remote Python (not checked)";
  }

  @NotNull
  public String sdkName() {
    return "Remote Python";
  }

  public boolean canSaveUnfinished() {
    return true;
  }

  /**
   * The local skeletons lie beside the local helpers as the remote ones beside the remote helpers, so the helpers
   * mapping holds for them too.
   */
  public static String getSkeletonsPath(@NotNull Sdk sdk) {
    // Combines the local helpers root with the SDK home path to get this SDK's local skeletons
    // directory.
    return PythonSdkType.getSkeletonsPath(PythonHelpersLocator.getHelpersRoot().getPath(), sdk.getHomePath());
  }

  public void initSdk(@NotNull final Sdk sdk, @Nullable final Project project, @Nullable Component ownerComponent) {
    // The cast relies on the SDK having been built by this factory, with PyRemoteSdkAdditionalData
    // attached.
    PyRemoteSdkAdditionalData data = (PyRemoteSdkAdditionalData)sdk.getSdkAdditionalData();
    try {
      // the callback asks for the checks; the data is updated in place
      if (!RemoteSdkUtil.testConnectionAndCreateHelpersPath(project, ownerComponent, data, "Checking the remote interpreter",
                                                            new RemoteSdkUtil.RemoteSdkUpdatedCallback() {
                                                              @Override
                                                              public void updated(RemoteSdkCredentials data) {
                                                              }
                                                            })) {
        // A failed check ends the setup here without an error dialog and without building
        // skeletons.
        return;
      }
      // The generator writes into the local skeletons path computed by getSkeletonsPath.
      final PyRemoteSkeletonGenerator generator = (PyRemoteSkeletonGenerator)PythonRemoteInterpreterManager.getInstance()
        .createRemoteSkeletonGenerator(project, ownerComponent, sdk, getSkeletonsPath(sdk));
      // The task cannot be cancelled, and prepare must finish before the skeletons are refreshed.
      ProgressManager.getInstance().run(new Task.Modal(project, "Updating the remote interpreter's skeletons", false) {
        @Override
        public void run(ProgressIndicator indicator) {
          generator.prepare();
          generator.refreshGeneratedSkeletons();
        }
      });
    }
    catch (FileSystemException | RemoteSdkException | ExecutionException e) {
      // Each of the three caught exception types ends up as an error dialog carrying its message.
      Messages.showErrorDialog(ownerComponent, e.getMessage(), "Remote Interpreter");
    }
  }
}
