/*
 * Extension point for the component that starts remote Python processes, builds path mappings and
 * creates skeleton generators. It also holds static helpers shared by implementations: mapping the
 * helpers root, adding the unbuffered flag, and placing remote paths under a local skeletons
 * directory.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkException;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.sdk.skeletons.PySkeletonGenerator;

import java.awt.Component;
import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PythonRemoteInterpreterManager {
  public static final ExtensionPointName<PythonRemoteInterpreterManager> EP_NAME =
    ExtensionPointName.create("com.jetbrains.python.remoteInterpreterManager");

  @Nullable
  public static PythonRemoteInterpreterManager getInstance() {
    List<PythonRemoteInterpreterManager> managers = EP_NAME.getExtensionList();
    // Returns null when no manager is registered and the first one when several are.
    return managers.isEmpty() ? null : managers.get(0);
  }

  public static void addHelpersMapping(@NotNull RemoteSdkAdditionalData data, @NotNull PathMappingSettings mappings) {
    // With no helpers path, nothing is added; otherwise the local helpers root maps to the remote
    // helpers path, so helper script arguments can be rewritten for the host.
    if (!StringUtil.isEmpty(data.getHelpersPath())) {
      mappings.addMapping(PythonHelpersLocator.getHelpersRoot().getPath(), data.getHelpersPath());
    }
  }

  protected static void addUnbuffered(@NotNull ParamsGroup exeOptions) {
    // Adds -u only once; it makes Python's output unbuffered, so text reaches the handler as it is
    // printed.
    if (!exeOptions.getParameters().contains("-u")) {
      exeOptions.addParameters("-u");
    }
  }

  protected static String mapToLocal(@NotNull String remotePath, @NotNull String remoteRoot, @NotNull String skeletonsPath) {
    // For example, /usr/lib/py/os.py under root /usr/lib/py with skeletons /home/me/skel gives
    // /home/me/skel/os.py; remotePath must start with remoteRoot.
    return new File(skeletonsPath, remotePath.substring(remoteRoot.length())).getPath();
  }

  public abstract ProcessHandler startRemoteProcess(@Nullable Project project, @NotNull PyRemoteSdkCredentials data,
                                                    @NotNull GeneralCommandLine commandLine, @NotNull PathMappingSettings pathMap)
    throws RemoteSdkException;

  @NotNull
  public abstract PathMappingSettings setupMappings(@Nullable Project project, @NotNull PyRemoteSdkAdditionalDataBase data,
                                                    @Nullable PathMappingSettings initialMappings);

  public abstract PySkeletonGenerator createRemoteSkeletonGenerator(@Nullable Project project, Component ownerComponent,
                                                                    @NotNull Sdk sdk, String skeletonsPath) throws ExecutionException;
}
