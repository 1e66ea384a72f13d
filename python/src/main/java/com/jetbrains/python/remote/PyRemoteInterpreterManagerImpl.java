/*
 * Starts and manages Python interpreters running on remote hosts over SSH sessions. Before a
 * process starts, its script parameters, PYTHONPATH and PYCHARM_PROJECT_ROOTS entries and working
 * directory are rewritten from local to remote paths; for debug runs, a reverse tunnel is opened
 * and closed again when the process ends. Path mappings are built by cloning the given mappings,
 * adding helper and provider mappings, then wrapping the result in a layer that also maps the
 * interpreter's remote roots into the local skeletons directory. SDK creation calls go to one
 * factory instance held per manager; adding and editing go through a dialog; deployment, Vagrant
 * and SFTP lookups go to the deployment and Vagrant services.
 */
package com.jetbrains.python.remote;

import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteFile;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.RemoteSdkFactory;
import com.intellij.remote.RemoteSshProcess;
import com.intellij.remote.VagrantBasedCredentialsHolder;
import com.intellij.remote.VagrantSupport;
import com.intellij.util.NullableConsumer;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.ConnectionOwnerFactory;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.SdkSessionManager;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.python.console.PyConsoleProcessHandler;
import com.jetbrains.python.console.PydevConsoleCommunication;
import com.jetbrains.python.console.PythonConsoleView;
import com.jetbrains.python.debugger.PyDebugRunner;
import com.jetbrains.python.remote.console.PyRemoteConsoleProcessHandler;
import com.jetbrains.python.sdk.PythonEnvUtil;
import com.jetbrains.python.sdk.skeletons.PySkeletonGenerator;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyRemoteInterpreterManagerImpl extends PythonRemoteInterpreterManager implements RemoteSdkFactory<PyRemoteSdkAdditionalData> {

  private final static Logger LOG = Logger.getInstance(PyRemoteInterpreterManagerImpl.class.getName());

  /**
   * Created once per manager; createRemoteSdk, createUnfinished, getDefaultUnfinishedName,
   * sdkName, canSaveUnfinished and initSdk all forward to it.
   */
  private final PyRemoteInterpreterFactory myRemoteInterpreterFactory = new PyRemoteInterpreterFactory();

  /**
   * Wraps another mapping set. Local to remote first tries readRemotePath and otherwise asks the
   * wrapped set. Remote to local asks the wrapped set first, and only then maps paths under a
   * remote root into the skeletons path.
   */
  private static class PySkeletonsAwarePathMappingSettings extends PathMappingSettings {
    private final PathMappingSettings myPathMappingSettings;
    private final List<String> myRemoteRoots;

    private final String mySkeletonsPath;

    private PySkeletonsAwarePathMappingSettings(@NotNull PathMappingSettings pathMappingSettings, @NotNull PyRemoteSdkAdditionalDataBase data) {
      myPathMappingSettings = pathMappingSettings;
      // Guava copies the roots into a new list, so roots added to data after construction are not
      // seen.
      myRemoteRoots = Lists.newArrayList(data.getRemoteRoots());
      mySkeletonsPath = data.getSkeletonsPath();
    }

    @Override
    public String convertToRemote(String localPath) {
      // A non-null result from readRemotePath is returned as-is and bypasses the wrapped mappings
      // entirely.
      final String remotePath = PyRemoteInterpreterUtil.readRemotePath(localPath);
      if (remotePath != null) {
        return remotePath;
      }
      else {
        return myPathMappingSettings.convertToRemote(localPath);
      }
    }

    @NotNull
    @Override
    public String convertToLocal(String remotePath) {
      // Wrapped mappings take priority, so an explicit mapping wins over a remote root that covers
      // the same path.
      if (myPathMappingSettings.canReplaceRemote(remotePath)) {
        return myPathMappingSettings.convertToLocal(remotePath);
      }

      // Roots are tried in list order and matched by plain string prefix, so a root "/usr/lib"
      // also matches "/usr/lib64/x.py"; the first match decides.
      for (String root : myRemoteRoots) {
        if (remotePath.startsWith(root)) {
          return mapToLocal(remotePath, root, mySkeletonsPath) ;
        }
      }

      // A path that nothing covers comes back unchanged, which keeps the @NotNull contract.
      return remotePath;
    }

    @Override
    public boolean canReplaceRemote(String remotePath) {
      // Mirrors convertToLocal: true when a root prefix matches or the wrapped set can map the
      // path, in either order.
      for (String root : myRemoteRoots) {
        if (remotePath.startsWith(root)) {
          return true;
        }
      }

      return myPathMappingSettings.canReplaceRemote(remotePath);
    }

    @Override
    public boolean canReplaceLocal(String localPath) {
      // Uses the same test as convertToRemote, so this answers true exactly when convertToRemote
      // would map via readRemotePath or the wrapped set.
      final String remotePath = PyRemoteInterpreterUtil.readRemotePath(localPath);
      if (remotePath != null) {
        return true;
      }
      else {
        return myPathMappingSettings.canReplaceLocal(localPath);
      }
    }
  }

  @Override
  public ProcessHandler startRemoteProcess(@Nullable Project project,
                                           @NotNull PyRemoteSdkCredentials data,
                                           @NotNull GeneralCommandLine commandLine,
                                           @NotNull PathMappingSettings pathMap)
    throws RemoteSdkException {
    // Runs without the pid flag; the overload below does all the work.
    return startRemoteProcess(project, data, commandLine, pathMap, false);
  }

  public ProcessHandler startRemoteProcessWithPid(@Nullable Project project,
                                                  @NotNull PyRemoteSdkCredentials data,
                                                  @NotNull GeneralCommandLine commandLine,
                                                  @NotNull PathMappingSettings pathMap)
    throws RemoteSdkException {
    // Same as startRemoteProcess but passes true for printPidInFirstLine.
    return startRemoteProcess(project, data, commandLine, pathMap, true);
  }

  /**
   * Steps run in this order: get the session, add the unbuffered option, rewrite debugger
   * arguments and open the tunnel, remap paths, convert the work directory, create the process,
   * then register tunnel cleanup. commandLine is modified in place.
   */
  public ProcessHandler startRemoteProcess(@Nullable Project project,
                                           @NotNull PyRemoteSdkCredentials data,
                                           @NotNull GeneralCommandLine commandLine,
                                           @NotNull PathMappingSettings pathMap,
                                           boolean printPidInFirstLine)
    throws RemoteSdkException {
    // The session is obtained first because both the tunnel and the remote process use it.
    final SshRemoteSession runProcessSession =
      SdkSessionManager.checkConnectionAndGetSession(project, data);

    // addUnbuffered is inherited; it is applied only when the command line has an "Exe Options"
    // group.
    final ParamsGroup exe_options = commandLine.getParametersList().getParamsGroup("Exe Options");
    if (exe_options != null) {
      addUnbuffered(exe_options);
    }

    final ParamsGroup debugParams = commandLine.getParametersList().getParamsGroup("Debugger");
    // Stays 0 unless a non-empty "Debugger" group exists, and then no cleanup listener is added.
    int tunnelPort = 0;
    if (debugParams != null && (debugParams.getParameters().size() > 0)) {
      // The first debugger parameter becomes pydev/pydevd.py under the remote helpers path, so the
      // remote interpreter runs its own copy of the debugger.
      RemoteFile remotePydevdPath = new RemoteFile(data.getHelpersPath(), "pydev/pydevd.py");
      debugParams.getParametersList().set(0, remotePydevdPath.getPath());

      // We want to reversely tunnel local and remote host so debugger from remote side will connect to our local side:
      // ssh -R remote_port:localhost:local_port remoteHost

      final Pair<String, Integer> socket = PyRemoteInterpreterUtil
        .obtainRemoteSocket(runProcessSession, data.getInterpreterPath());

      runProcessSession.addRemoteTunnel(socket.getSecond(), "localhost",
                                        Integer.parseInt(debugParams.getParametersList().get(PyDebugRunner.findIndex(debugParams.getParameters(), "--port"))));

      // The client becomes the remote socket host, so pydevd on the remote side connects to the
      // tunnel's remote end.
      debugParams.getParametersList().set(PyDebugRunner.findIndex(debugParams.getParameters(), "--client"), socket.getFirst());
      debugParams.getParametersList().set(PyDebugRunner.findIndex(debugParams.getParameters(), "--port"),
              Integer.toString(socket.getSecond()));
      tunnelPort = socket.getSecond();

    }

    // Remapping runs after the debugger rewrite; the pydevd path set above is already remote.
    remap(data, commandLine, pathMap);

    if (commandLine.getWorkDirectory() != null) {
      // The work directory is converted with the same mapping as the parameters; a null directory
      // is left alone.
      commandLine.setWorkDirectory(pathMap.convertToRemote(commandLine.getWorkDirectory().getPath()));
    }

    final ProcessHandler processHandler =
      PyRemoteProcessHandler.createProcessHandler(
        PyRemoteProcessUtil.createRemoteProcess(runProcessSession, data, commandLine, true), data, commandLine, pathMap);
    // Cleanup is keyed by the remote port, so the tunnel is removed once the process terminates
    // and the port is not left forwarded.
    if (tunnelPort > 0) {
      // Copied into a final local so the anonymous listener can capture it.
      final int port = tunnelPort;
      processHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void processTerminated(ProcessEvent event) {
          runProcessSession.removeRemoteTunnel(port);
        }
      });
    }

    return processHandler;
  }

  /**
   * Mutates commandLine in place; also used by createRemoteProcess, which needs the same parameter
   * and environment conversion.
   */
  public static void remap(PyRemoteSdkCredentials data, GeneralCommandLine commandLine, @NotNull PathMappingSettings pathMap) {
    remapParams(data, commandLine, pathMap);

    remapEnvPaths(commandLine.getEnvironment(), pathMap, data, "PYTHONPATH");
    remapEnvPaths(commandLine.getEnvironment(), pathMap, data, "PYCHARM_PROJECT_ROOTS");
  }

  /**
   * Only the "Script" group is rewritten; parameters in other groups keep their local paths.
   */
  private static void remapParams(PyRemoteSdkCredentials data, GeneralCommandLine commandLine, @NotNull PathMappingSettings pathMap) {
    final ParamsGroup script = commandLine.getParametersList().getParamsGroup("Script");
    if (script != null) {
      if (script.getParameters().size() > 0) {
        // Only the first script parameter, the script itself, is made absolute before mapping, so
        // a relative name can then match a local mapping.
        makeParamAbsoluteIfRelative(commandLine, script, 0);
      }

      // The index is tracked by hand because replacements are written back by position.
      int i = 0;
      for (String param : script.getParameters()) {
        if (pathMap.canReplaceLocal(param)) {
          // The mapped path is rebuilt as a RemoteFile for the interpreter's system, detected from
          // its path, so the result uses that system's separators.
          script.getParametersList().set(i,
                                         RemoteFile.detectSystemByPath(data.getInterpreterPath()).createRemoteFile(
                                           pathMap.convertToRemote(param)).getPath());
        }
        i++;
      }
    }
  }

  private static void makeParamAbsoluteIfRelative(GeneralCommandLine commandLine, ParamsGroup script, int paramIndex) {
    String param = script.getParameters().get(paramIndex);
    // Example: work directory /home/u/proj and param "main.py" become /home/u/proj/main.py, but
    // only if that file exists locally; otherwise the param stays relative.
    if (!new File(param).isAbsolute() && commandLine.getWorkDirectory() != null) {
      File paramFile = new File(commandLine.getWorkDirectory(), param);
      if (paramFile.exists()) {
        script.getParametersList().set(paramIndex, paramFile.getPath());
      }
    }
  }


  @Override
  @NotNull
  public PathMappingSettings setupMappings(@Nullable Project project,
                                           @NotNull PyRemoteSdkAdditionalDataBase data,
                                           @Nullable PathMappingSettings initialMappings) {
    // Working on a clone means the caller's settings object gains no helper or provider entries.
    initialMappings = appendBasicMappings(project, initialMappings, data);
    initialMappings = new PySkeletonsAwarePathMappingSettings(initialMappings, data);
    return initialMappings;
  }

  public SdkAdditionalData loadRemoteSdkData(Sdk sdk, Element additional) {
    return PyRemoteSdkAdditionalData.loadRemote(sdk, additional);
  }

  public boolean testConnection(RemoteCredentials credentials) {
    return RemoteSdkUtil.testConnection(null, null, credentials);
  }

  public PyConsoleProcessHandler createConsoleProcessHandler(Process process,
                                                             PyRemoteSdkCredentials data,
                                                             PythonConsoleView consoleView,
                                                             PydevConsoleCommunication communication,
                                                             String commandLine,
                                                             Charset defaultCharset,
                                                             PathMappingSettings pathMappingSettings) {
    // The process is cast to JschProcess, so any other Process type fails with ClassCastException.
    return new PyRemoteConsoleProcessHandler((JschProcess)process, data, consoleView, communication, commandLine, defaultCharset, pathMappingSettings);
  }

  @Override
  public Sdk createRemoteSdk(@Nullable Project project,
                             @NotNull PyRemoteSdkAdditionalData data,
                             @Nullable String name,
                             Collection<Sdk> sdks) throws RemoteSdkException {
    // These SDK methods forward unchanged to the shared factory.
    return myRemoteInterpreterFactory.createRemoteSdk(project, data, name, sdks);
  }


  @Override
  public Sdk createUnfinished(PyRemoteSdkAdditionalData data, Collection<Sdk> sdks) {
    return myRemoteInterpreterFactory.createUnfinished(data, sdks);
  }

  public String getDefaultUnfinishedName() {
    return myRemoteInterpreterFactory.getDefaultUnfinishedName();
  }

  @NotNull
  public String sdkName() {
    return myRemoteInterpreterFactory.sdkName();
  }

  public boolean canSaveUnfinished() {
    return myRemoteInterpreterFactory.canSaveUnfinished();
  }

  public void initSdk(@NotNull Sdk sdk, @Nullable Project project, @Nullable Component ownerComponent) {
    myRemoteInterpreterFactory.initSdk(sdk, project, ownerComponent);  
  }

  @NotNull
  private static PathMappingSettings appendBasicMappings(@Nullable Project project,
                                                         @Nullable PathMappingSettings initialMappings,
                                                         RemoteSdkAdditionalData data) {
    // Clone first so the helper and provider mappings go into a fresh settings object.
    PathMappingSettings newSettings = cloneMappings(initialMappings);
    addHelpersMapping(data, newSettings);
    // Provider mappings need a project; without one, only the copied and helper mappings remain.
    if (project != null) {
      for (PathMappingProvider mappingProvider : PathMappingProvider.getSuitableMappingProviders(data)) {
        newSettings.addAll(mappingProvider.getPathMappingSettings(project, data));
      }
    }

    return newSettings;
  }

  @NotNull
  private static PathMappingSettings cloneMappings(@Nullable PathMappingSettings oldSettings) {
    PathMappingSettings newSettings = new PathMappingSettings();

    if (oldSettings != null) {
      for (PathMappingSettings.PathMapping mapping : oldSettings.getPathMappings()) {
        newSettings.add(mapping);
      }
    }
    return newSettings;
  }


  private static void remapEnvPaths(@NotNull Map<String,String> envs, @NotNull PathMappingSettings mappings, @NotNull RemoteSdkCredentials data,
                                    String envName) {
    // With an empty environment no variable is touched at all.
    if (!envs.isEmpty()) {
      // The separator follows the interpreter's path style, not the local machine's.
      boolean isWin = RemoteFile.isWindowsPath(data.getInterpreterPath());

      List<String> envPaths = PythonEnvUtil.getPathListFromEnv(envs, envName);

      // When getPathListFromEnv gives null, the variable is left as it was.
      if (envPaths != null) {
        // The variable is reset and rebuilt. Example on a Unix interpreter: local "/a" and "/b"
        // mapped to "/r/a" and "/r/b" give "/r/a:/r/b", with no separator before the first entry.
        envs.put(envName, "");
        for (String path : envPaths) {
          String converted = new RemoteFile(mappings.convertToRemote(path), isWin).getPath();
          // Joined with the interpreter's separator: swapping separators afterwards would also turn
          // the ':' of a Windows drive ("C:\lib") into ';'.
          envs.put(envName, envs.get(envName).isEmpty() ? converted : envs.get(envName) + (isWin ? ';' : ':') + converted);
        }
      }
    }
  }

  public void addRemoteSdk(final Project project,
                           final Component ownerComponent,
                           final Collection<Sdk> allSdks,
                           final NullableConsumer<Sdk> onSdkCreated) {
    // The dialog is parented to the project when there is one, otherwise to the owner component.
    PyCreateRemoteInterpreterDialog dialog;
    if (project != null) {
      dialog = new PyCreateRemoteInterpreterDialog(project, allSdks);
    }
    else {
      dialog = new PyCreateRemoteInterpreterDialog(ownerComponent, allSdks);
    }

    dialog.show();
    // onSdkCreated is called only on OK; cancelling calls nothing.
    if (dialog.isOK()) {
      onSdkCreated.consume(dialog.getSdk());
    }
  }

  public boolean editSdk(@NotNull Project project,
                         @NotNull SdkModificator sdkModificator,
                         Collection<Sdk> sdks) {
    PyCreateRemoteInterpreterDialog dialog = new PyCreateRemoteInterpreterDialog(project, sdks);
    // Additional data of any other type ends in IllegalStateException.
    if (sdkModificator.getSdkAdditionalData() instanceof PyRemoteSdkAdditionalData) {
      PyRemoteSdkAdditionalData data = (PyRemoteSdkAdditionalData)sdkModificator.getSdkAdditionalData();
      dialog.init(data);
      dialog.setSdkName(sdkModificator.getName());
      dialog.show();
      if (dialog.isOK()) {
        Sdk newSdk = dialog.getEditedSdk(data);
        PyRemoteSdkAdditionalData newData = (PyRemoteSdkAdditionalData)newSdk.getSdkAdditionalData();
        // Changes are applied only when the data or the name differ. newData is copied into the
        // existing data object, so the SDK keeps its own instance. A true result signals that the
        // modificator changed; cancel or no change gives false.
        if (newData != null && (!newData.equals(data) || !newSdk.getName().equals(sdkModificator.getName()))) {
          newData.copyTo(data);
          sdkModificator.setName(newSdk.getName());
          sdkModificator.setHomePath(newSdk.getHomePath());
          return true;
        }
      }
      return false;
    }
    else {
      throw new IllegalStateException("Not implemented yet");
    }
  }

  public ProcessOutput runRemoteProcess(@Nullable Project project,
                                        @NotNull RemoteSdkCredentials data,
                                        @NotNull PathMappingSettings pyMappingSettings,
                                        @NotNull String[] command,
                                        @Nullable String workDir,
                                        boolean askForSudo) throws RemoteSdkException {
    return PyRemoteProcessUtil.getProcessOutput(project, data, pyMappingSettings, command, workDir, askForSudo);
  }

  @NotNull
  public RemoteSshProcess createRemoteProcess(Project project,
                                              @NotNull PyRemoteSdkCredentials data,
                                              @NotNull PathMappingSettings pathMappingSettings,
                                              @NotNull GeneralCommandLine commandLine,
                                              boolean allocatePty) throws RemoteSdkException {
    // Remaps in place like startRemoteProcess, but opens no debugger tunnel and does not convert
    // the work directory.
    remap(data, commandLine, pathMappingSettings);
    return PyRemoteProcessUtil.createRemoteProcess(project, data, commandLine, allocatePty);
  }

  public PySkeletonGenerator createRemoteSkeletonGenerator(
    @Nullable Project project,
    Component ownerComponent,
    @NotNull Sdk sdk,
    String skeletonsPath) throws ExecutionException {
    return new PyRemoteSkeletonGenerator(project, ownerComponent, skeletonsPath, sdk);
  }

  public boolean ensureCanWrite(@Nullable Object projectOrComponent, RemoteSdkCredentials data, String remoteFilePath) {
    // The connection owner is built from whatever project or component is passed.
    return RemoteSdkUtil.ensureCanWriteFile(ConnectionOwnerFactory.createConnectionOwner(projectOrComponent), data, remoteFilePath);
  }

  @Nullable
  public RemoteProjectSettings showRemoteProjectSettingsDialog(VirtualFile baseDir, RemoteSdkCredentials data) {
    PyProjectRootMappingDialog dialog = new PyProjectRootMappingDialog(baseDir, data);
    dialog.show();
    if (dialog.isOK()) {
      return dialog.getRemoteProjectSettings();
    }
    return null;
  }

  public void createDeployment(@NotNull Project project, VirtualFile projectDir, RemoteProjectSettings settings, RemoteSdkCredentials data) {
    // Reuses an SFTP server with the deployment name or registers a new one, then gives it a
    // single mapping from the project directory to the remote root.
    WebServerConfig config = getOrCreateWebServerConfig(settings, data);
    final PublishConfig publishConfig = PublishConfig.getInstance(project);
    final DeploymentPathMapping mapping = new DeploymentPathMapping();
    mapping.setLocalPath(projectDir.getPath());
    mapping.setDeployPath(settings.getRemoteRoot());
    publishConfig.setPathMappings(config.getId(), Lists.newArrayList(mapping));
  }

  public void copyFromRemote(@NotNull Project project, RemoteSdkCredentials data, List<PathMappingSettings.PathMapping> mappings) {
    new PyRemoteTransfer(project, null, data).downloadFromRemote(mappings);
  }

  private static WebServerConfig getOrCreateWebServerConfig(RemoteProjectSettings settings, RemoteSdkCredentials data) {
    final List<WebServerConfig> sftpServers = RemoteSdkUtil.getSftpServerList();
    for (WebServerConfig webConfig : sftpServers) {
      // The first server whose name equals the deployment name wins.
      if (settings.getDeploymentName().equals(webConfig.getName())) {
        return webConfig;
      }
    }
    // there is no such a server; create one
    return createAndAddWebServerConfig(settings, data);
  }

  private static WebServerConfig createAndAddWebServerConfig(RemoteProjectSettings settings, RemoteSdkCredentials data) {
    // The new server is added to the global WebServersConfigManager, so later calls with the same
    // name find it instead of creating another.
    final WebServerConfig config = new WebServerConfig(settings.getDeploymentName());
    config.setName(settings.getDeploymentName());
    config.setFileTransferConfig(RemoteSdkUtil.createFromRemoteCredentials(data));
    WebServersConfigManager.getInstance().addServer(config);
    return config;
  }

  @Nullable
  public RemoteCredentials getVagrantRemoteCredentials(VagrantBasedCredentialsHolder data) throws IOException {
    VagrantSupport vs = VagrantSupport.getInstance();
    // Without Vagrant support this shows a message and returns null; checkVagrantStatus and
    // runVagrant throw IllegalStateException instead.
    if (vs != null) {
      return vs.getCredentials(data.getVagrantFolder());
    }
    else {
      VagrantSupport.showMissingVagrantSupportMessage(null);
      return null;
    }
  }


  public void checkVagrantStatus(VagrantBasedCredentialsHolder data) {
    // Asks for the machine to be brought up and discards the boolean result.
    checkVagrantStatus(data.getVagrantFolder(), true);
  }

  public boolean checkVagrantStatus(@NotNull String vagrantFolder, boolean up) {
    VagrantSupport vs = VagrantSupport.getInstance();
    if (vs != null) {
      return vs.checkVagrantRunning(vagrantFolder, up);
    }
    else {
      throw new IllegalStateException("Vagrant Support unavailable");
    }
  }

  public void runVagrant(@NotNull String vagrantFolder) throws ExecutionException {
    VagrantSupport vs = VagrantSupport.getInstance();
    if (vs != null) {
      vs.runVagrant(vagrantFolder);
    }
    else {
      throw new IllegalStateException("Vagrant Support unavailable");
    }
  }

  @Nullable
  public RemoteCredentials getCredentialsBySftpServerId(@NotNull String id) {
    // Matched by server id; returns null when no SFTP server has that id.
    for (WebServerConfig conf : RemoteSdkUtil.getSftpServerList()) {
      if (id.equals(conf.getId())) {
        return conf.getFileTransferConfig().getCredentials();
      }
    }
    return null;
  }

}
