/*
 * Bridges remote SDK credentials and the web-deployment SFTP configuration, checks SSH
 * reachability of a remote interpreter, and launches remote commands. Credentials are converted to
 * a FileTransferConfig for prompting and dialogs, and prompted values are copied back into the
 * same credentials object, which is mutated in place throughout. Connection checks either run
 * under a modal, cancellable progress task that opens an SshRemoteSession on a pooled thread, or
 * use a one-second pooled-thread probe. The task also validates the interpreter and the helpers
 * folder, creating the folder when none is set. Remote processes are started by building one shell
 * command string with environment, sudo and working-directory prefixes.
 */
package com.jetbrains.plugins.remotesdk;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.ide.DataManager;
import com.intellij.ide.passwordSafe.ui.PasswordSafePromptDialog;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCancelledException;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteFile;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.util.EventDispatcher;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.UIUtil;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;
import com.jetbrains.plugins.remotesdk.transport.SshUtil;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JTextField;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public class RemoteSdkUtil {
  private static final Logger LOG = Logger.getInstance(RemoteSdkUtil.class);
  /**
   * Environment variable set to "1" on every command line passed to createRemoteProcess, so remote
   * code can detect this kind of launch.
   */
  @NonNls private static final String JETBRAINS_REMOTE_RUN = "JETBRAINS_REMOTE_RUN";
  /**
   * Milliseconds the modal task waits on its semaphore between cancellation checks.
   */
  public static final long TEST_CONNECTION_POLL_TIMEOUT = 100L;
  /**
   * Limit on numbered retries when creating the default helpers folder: the base path plus up to
   * five suffixed paths are tried before the failure is rethrown.
   */
  private static final int MAX_CREATE_DIR_ATTEMPTS = 5;

  private RemoteSdkUtil() {
  }

  /**
   * Maps credentials onto a new SFTP transfer config; the key-pair flag decides whether the
   * password or the passphrase branch is filled, and the plain password is never stored in
   * key-pair mode.
   */
  @NotNull
  public static FileTransferConfig createFromRemoteCredentials(@NotNull RemoteCredentials data) {
    final FileTransferConfig config = new FileTransferConfig();
    config.setAccessType(AccessType.SFTP);
    config.setHost(data.getHost());
    config.setPort(data.getPort());
    config.setAnonymous(data.isAnonymous());
    config.setUserName(data.getUserName());

    config.setUseKeyPair(data.isUseKeyPair());
    if (data.isUseKeyPair()) {
      config.setPassword(null, false);
      config.setStorePassword(false);

      config.setPassphrase(data.getPassphrase(), false);
      config.setStorePassphrase(data.isStorePassphrase());

      config.setPrivateKeyFile(data.getPrivateKeyFile());
    }
    else {
      config.setPassword(data.getPassword(), false);
      config.setStorePassword(data.isStorePassword());

      config.setPassphrase(null, false);
      config.setStorePassphrase(false);

      config.setPrivateKeyFile(null);
    }

    config.setPrivateKeyFile(data.getPrivateKeyFile());
    config.setKnownHostsFile(data.getKnownHostsFile());

    config.setPassphrase(data.getPassphrase(), false);
    config.setStorePassphrase(data.isStorePassphrase());
    return config;
  }

  /**
   * Copies a transfer config back into SDK credentials, the reverse of
   * createFromRemoteCredentials; the store flags are true only when the config's password or
   * passphrase state is exactly Store.
   */
  public static void initRemoteSdkData(@NotNull final RemoteSdkCredentials data, @NotNull final FileTransferConfig config) {
    data.setHost(config.getHost());
    data.setPort(config.getPort());
    data.setAnonymous(config.isAnonymous());
    data.setUserName(config.getUserName());
    data.setPassword(config.getPassword());
    data.setPrivateKeyFile(config.getPrivateKeyFile());
    data.setKnownHostsFile(config.getKnownHostsFile());
    data.setPassphrase(config.getPassphrase());
    data.setUseKeyPair(config.isUseKeyPair());
    data.setStorePassword(config.getPasswordState() == FileTransferConfig.PasswordState.Store);
    data.setStorePassphrase(config.getPassphraseState() == FileTransferConfig.PasswordState.Store);
  }

  /**
   * Returns a new list holding only the configured web servers whose access type is SFTP, in the
   * order the manager returns them.
   */
  @NotNull
  public static List<WebServerConfig> getSftpServerList() {
    final List<WebServerConfig> servers = WebServersConfigManager.getInstance().getServers(true);
    Predicate<WebServerConfig> filter = new Predicate<WebServerConfig>() {
      @Override
      public boolean apply(WebServerConfig input) {
        return (input.getFileTransferConfig().getAccessType() == AccessType.SFTP);
      }
    };

    return Lists.newArrayList(Iterables.filter(servers, filter));
  }

  /**
   * @param project used in dialog argument
   * @param component used only in UI purposes
   * @param data config with server settings
   *
   * @return true if connection is fine
   * @throws RemoteSdkException  if connection can't be established
   */
  public static boolean checkRemoteConnection(@Nullable Project project, @Nullable Component component, @NotNull RemoteSdkCredentials data)
    throws RemoteSdkException {
    // Loops until a test succeeds or the user cancels the auth prompt: ensureAuthSpecified prompts
    // for missing secrets, and on an "Auth fail" message the secret is cleared so the next
    // iteration prompts again. Other FileSystemExceptions end the loop with a RemoteSdkException.
    boolean result = false;

    while (ensureAuthSpecified(component, data)) {
      try {
        result = testConnectionAndCreateHelpersPath(project, component, data, "Connecting to remote host");
        if (result) {
          break;
        }
      } catch (FileSystemException e) {
        if ("Auth fail".equals(e.getMessage())) {
          setPasswordOrPhrase(data, null);
        }
        else {
          throw new RemoteSdkException(e.getMessage(), e);
        }
      }
    }

    // Reached after a prompt is cancelled, or when a test ends without success and the next auth
    // check returns false.
    if (!result) {
      throw new RemoteSdkException("Can't connect to remote host.");
    }

    return true;
  }

  /**
   * Wraps the credentials in a temporary WebServerConfig, named by its own id, so that
   * PublishUtils can check and prompt for auth. On success the user name and only the secret
   * matching the key-pair mode are written back into data.
   */
  public static boolean ensureAuthSpecified(@Nullable Object projectOrComponent, @NotNull RemoteSdkCredentials data) {
    FileTransferConfig fileTransferConfig = createFromRemoteCredentials(data);
    WebServerConfig config = new WebServerConfig(data.getFullInterpreterPath());
    config.setFileTransferConfig(fileTransferConfig);
    config.setName(config.getId());

    boolean result = PublishUtils.ensureAuthSpecified(config, projectOrComponent, false);
    if (result) {
      data.setUserName(fileTransferConfig.getUserName());

      if (data.isUseKeyPair()) {
        data.setPassphrase(fileTransferConfig.getPassphrase());
      }
      else {
        data.setPassword(fileTransferConfig.getPassword());
      }
    }

    return result;
  }

  /**
   * Sets whichever secret the key-pair flag selects; passing null clears it so the next auth check
   * prompts again.
   */
  public static void setPasswordOrPhrase(@NotNull RemoteSdkCredentials data, @Nullable String passWordOrPhrase) {
    if (data.isUseKeyPair()) {
      data.setPassphrase(passWordOrPhrase);
    }
    else {
      data.setPassword(passWordOrPhrase);
    }
  }

  /**
   * Convenience overload with no update callback, so the interpreter and helpers checks are
   * skipped and only the connection itself is tested.
   */
  public static boolean testConnectionAndCreateHelpersPath(@Nullable final Project project,
                                                           @Nullable final Component component,
                                                           @NotNull final RemoteSdkCredentials data,
                                                           final String title)
    throws RemoteCancelledException, FileSystemException {
    return testConnectionAndCreateHelpersPath(project, component, data, title, null);
  }

  /**
   * Opens and immediately closes an SSH session on a pooled thread, and waits at most one second
   * for it. A JSchException yields false; interruption, failure or timeout is logged and also
   * yields false.
   */
  public static boolean testConnection(@Nullable final Project project,
                                       @Nullable final Component component,
                                       @NotNull final RemoteCredentials data) {
    Future<Boolean> result = ApplicationManager.getApplication().executeOnPooledThread(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        try {
          SshRemoteSession session = new SshRemoteSession(ConnectionOwnerFactory.createConnectionOwner(project, component), data, null);
          try {
            return session.isConnected();
          }
          finally {
            session.disconnect();
          }
        }
        catch (JSchException e) {
          return false;
        }
      }
    });

    try {
      return result.get(1, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      LOG.warn(e);
    }
    catch (ExecutionException e) {
      LOG.warn(e);
    }
    catch (TimeoutException e) {
      LOG.warn(e);
    }
    return false;
  }

  /**
   * Runs the connection and helpers check inside a cancellable modal task and turns failures into
   * exceptions. The worker stores its outcome in the error and result refs. A cancellation is
   * reported as RemoteCancelledException and a FileSystemException passes through unchanged. Any
   * other stored exception is wrapped in a FileSystemException, and otherwise the stored boolean
   * is returned.
   */
  public static boolean testConnectionAndCreateHelpersPath(@Nullable final Project project,
                                                           @Nullable final Component component,
                                                           @NotNull final RemoteSdkCredentials data,
                                                           final String title,
                                                           @Nullable final RemoteSdkUpdatedCallback updatedCallback)
    throws FileSystemException, RemoteCancelledException {
    final Ref<Exception> error = new Ref<Exception>();
    final Ref<Boolean> result = new Ref<Boolean>();
    result.set(false);
    Task.Modal task = new Task.Modal(project, title, true) {
      @Override
      public void run(@NotNull final ProgressIndicator pi) {
        // The semaphore starts down and is raised by the worker in its finally block, so the
        // progress thread can poll it while the work runs elsewhere.
        final Semaphore done = new Semaphore();
        done.down();

        final EventDispatcher<RemoteConnectionManager.ForceDisconnectListener> forceDisconnectDispatcher =
          EventDispatcher.create(RemoteConnectionManager.ForceDisconnectListener.class);
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
          @Override
          public void run() {
            try {
              pi.setText("Connecting to " + data.getHost() + "...");

              final ConnectionOwner connectionOwner = ConnectionOwnerFactory.createConnectionOwner(project, component);
              createSessionAndCheckSdk(connectionOwner, data, error, result, pi, updatedCallback);
            }
            catch (JSchException e) {
              error.set(new CustomFileSystemException(e.getMessage(), e));
            }
            finally {
              done.up();
            }
          }
        });
        try {
          // Waiting in short slices lets checkCanceled throw as soon as the user cancels the
          // dialog instead of blocking until the worker finishes.
          while (!done.waitFor(TEST_CONNECTION_POLL_TIMEOUT)) {
            pi.checkCanceled();
          }
        }
        finally {
          // Fires the force-disconnect signal whether the wait ended normally or through
          // cancellation.
          forceDisconnectDispatcher.getMulticaster().forceDisconnect();
        }
      }

      @Override
      public void onCancel() {
        error.set(new RemoteCancelledException("Connection was canceled."));
      }
    };
    // Without a current progress indicator the task is started through ProgressManager on the UI
    // thread, which shows the modal dialog. Inside an existing progress context it runs
    // synchronously on that indicator instead.
    if (!ProgressManager.getInstance().hasProgressIndicator()) {
      UIUtil.invokeAndWaitIfNeeded(new Runnable() {
        @Override
        public void run() {
          ProgressManager.getInstance().run(task);
        }
      });
    }
    else {
      task.run(ProgressManager.getInstance().getProgressIndicator());
    }
    if (!error.isNull()) {
      Exception exception = error.get();
      if (exception instanceof RemoteCancelledException) {
        throw (RemoteCancelledException)exception;
      }
      if (exception instanceof FileSystemException) {
        throw (FileSystemException)exception;
      }
      throw new FileSystemException("Exception:", exception);
    }
    return result.get();
  }

  /**
   * Opens a session with the given progress indicator, runs the checks, and disconnects in every
   * case, including when the check throws.
   */
  private static boolean createSessionAndCheckSdk(@NotNull ConnectionOwner connectionOwner,
                                                  @NotNull RemoteSdkCredentials data,
                                                  @NotNull Ref<Exception> error,
                                                  @NotNull Ref<Boolean> result,
                                                  @Nullable ProgressIndicator pi,
                                                  @Nullable RemoteSdkUpdatedCallback updateCallback)
    throws JSchException {
    SshRemoteSession session =
      new SshRemoteSession(connectionOwner, data, pi);
    try {
      if (checkInterpreterAndCreateHelpersFolder(data, error, result, updateCallback, session)) return true;
    }
    finally {
      session.disconnect();
    }
    return false;
  }

  /**
   * With no update callback this only opens an SFTP channel and reports success. With a callback
   * it also requires the interpreter path to exist and not be a directory. It then creates a
   * default helpers folder when none is set, or requires the configured one to be an existing
   * directory. Every exception is turned into a CustomFileSystemException in error, and the method
   * returns false.
   */
  public static boolean checkInterpreterAndCreateHelpersFolder(@NotNull RemoteSdkCredentials sdkCredentials,
                                                               @NotNull Ref<Exception> error,
                                                               @NotNull Ref<Boolean> result,
                                                               @Nullable RemoteSdkUpdatedCallback updateCallback,
                                                               SshRemoteSession session) {
    try {
      ChannelSftp channel = session.sftp();

      String interpreterPath = sdkCredentials.getInterpreterPath();
      String pathForHelpers = sdkCredentials.getHelpersPath();

      if (updateCallback != null) {
        SftpATTRS attrs = SshUtil.getAttrs(channel, interpreterPath);
        if (attrs == null || attrs.isDir()) {
          error.set(new CustomFileSystemException("Interpreter '" + interpreterPath + "' doesn't exist on remote server"));
          return false;
        }

        if (StringUtil.isEmpty(pathForHelpers)) {
          // create new helpers folder
          String path = new RemoteFile(channel.getHome(), sdkCredentials.getDefaultHelpersName()).getPath();

          // The base path is stored before the loop, so each retry suffix is appended to this base
          // and not to an earlier suffixed path.
          sdkCredentials.setHelpersPath(path);

          attrs = SshUtil.getAttrs(channel, path);
          int i = 0;
          // Example with base /home/u/H: tries /home/u/H, then /home/u/H_1 up to /home/u/H_5, and
          // throws on the sixth failure (i becomes 6). If the base already exists as a directory
          // the loop is skipped and the base is kept. attrs is not refreshed inside the loop; a
          // successful mkdir leaves through the break.
          while (attrs == null || !attrs.isDir()) {
            try {
              channel.mkdir(path);
              sdkCredentials.setHelpersPath(path);
            }
            catch (Exception e) {
              ++i;
              path = sdkCredentials.getHelpersPath() + "_" + i;
              if (i > MAX_CREATE_DIR_ATTEMPTS) {
                throw e;
              }
              continue;
            }
            break;
          }

          // Only the creation branch notifies the callback, since only it changes the credentials.
          updateCallback.updated(sdkCredentials);
        }
        else {
          // check that helpers folder exists
          attrs = SshUtil.getAttrs(channel, pathForHelpers);
          if (attrs == null || !attrs.isDir()) {
            error.set(new CustomFileSystemException("Folder '" + pathForHelpers + "' doesn't exist on remote server"));
            return false;
          }
        }
      }

      result.set(true);

      return true;
    }
    catch (Exception e) {
      error.set(new CustomFileSystemException(e.getMessage()));
    }
    return false;
  }

  /**
   * Connects a fresh session and checks the path's owner-write bit and that its owner uid is not
   * 0. A failure to connect or query returns true, so the path is treated as writable; a missing
   * path returns false.
   */
  public static boolean ensureCanWriteFile(@NotNull final ConnectionOwner connectionOwner,
                                            @NotNull final RemoteSdkCredentials data,
                                            @NotNull String path) {
    Session session;
    try {
      session = SshUtil.connectJSch(data, connectionOwner, null);
    }
    catch (Exception e) {
      return true;
    }
    try {
      ChannelSftp channel = SshUtil.createSftpChannel(session);
      final SftpATTRS attrs = SshUtil.getAttrs(channel, path);
      // 0x80 is the owner write permission bit
      return attrs != null && (attrs.getPermissions() & 0x80) != 0 && attrs.getUId() != 0;
    }
    catch (Exception e) {
      return true;
    }
    finally {
      session.disconnect();
    }
  }

  /**
   * Kept for older callers; data is ignored and the call is forwarded.
   */
  @NotNull
  @Deprecated
  public static JschProcess createRemoteProcess(@NotNull SshRemoteSession runProcessSession,
                                                @NotNull RemoteSdkCredentials data,
                                                @NotNull GeneralCommandLine commandLine,
                                                boolean allocatePty,
                                                boolean askForSudo,
                                                boolean changeDir)
    throws RemoteSdkException {
    return createRemoteProcess(runProcessSession, commandLine, allocatePty, askForSudo, changeDir);
  }

  /**
   * Builds one shell command string and runs it on the session. The command line's environment map
   * is modified to include the marker variable. For non-Windows executables the env prefix is
   * added, then sudo when asked. The cd prefix is added last, giving for example: cd "/w"; sudo -S
   * -p '' env ... cmd. Every failure, including a cancelled sudo prompt, is thrown as
   * RemoteSdkException.
   */
  @NotNull
  public static JschProcess createRemoteProcess(@NotNull final SshRemoteSession runProcessSession,
                                                @NotNull GeneralCommandLine commandLine,
                                                boolean allocatePty,
                                                boolean askForSudo,
                                                boolean changeDir)
    throws RemoteSdkException {
    final JschProcess process;
    try {
      commandLine.getEnvironment().put(JETBRAINS_REMOTE_RUN, "1");

      String command = commandLine.getCommandLineString();
      if (!RemoteFile.isWindowsPath(commandLine.getExePath())) {
        command = addEnvCommand(commandLine, command);

        if (askForSudo) {
          // -S makes sudo read the password from standard input, and the empty -p prompt keeps a
          // prompt string out of the process output.
          command = "sudo -S -p '' " + command;
        }
      }

      if (changeDir && commandLine.getWorkDirectory() != null) {
        String workingDir = commandLine.getWorkDirectory().getPath();
        // Converts the local work directory path into the separator style of the remote system,
        // detected from the executable path.
        workingDir = RemoteFile.detectSystemByPath(commandLine.getExePath()).createRemoteFile(workingDir).getPath();
        command = "cd \"" + workingDir + "\"; " + command;
      }
      process = runProcessSession.exec(command, 60, allocatePty);
      // The sudo password is asked on the UI thread after the process has started, then written as
      // one line to its stdin.
      if (askForSudo) {
        final Ref<String> sudoPassword = Ref.create(null);
        UIUtil.invokeAndWaitIfNeeded(new Runnable() {
          public void run() {
            final String password = PasswordSafePromptDialog.askPassword(
              "Enter Root Password",
              "Sudo password required for host: " + runProcessSession.getHost(), BaseRemoteProcessHandler.class,
                runProcessSession.getCredentialsString(),
              false);
            sudoPassword.set(password);
          }
        });
        if (sudoPassword.get() == null) {
          throw new RemoteCancelledException("Sudo password dialog cancelled.");
        }

        PrintWriter pw = new PrintWriter(process.getOutputStream());
        try {
          pw.println(sudoPassword.get());
        } finally {
          // Closing the writer also closes the process's input stream, so nothing more can be
          // written to it after the password.
          pw.close();
        }
      }
    }
    catch (Exception e) {
      throw new RemoteSdkException(e.getMessage(), e);
    }
    return process;
  }

  /**
   * Prefixes the command with env and each non-null variable as a quoted, escaped pair. Example
   * for entries A=x$y then PATH=/bin with parent environment passed: env "A"="x\$y"
   * "PATH"="/bin:$PATH" cmd. The ":$PATH" is appended after escaping, so the remote shell still
   * expands it. Without parent environment, env -i starts from an empty environment. With no
   * non-null entries the command is returned unchanged.
   */
  private static String addEnvCommand(GeneralCommandLine commandLine, String command) {
    StringBuilder params = new StringBuilder();
    for (Map.Entry<String, String> entry : commandLine.getEnvironment().entrySet()) {
      if (params.length() > 0) {
        params.append(" ");
      }

      String value = entry.getValue();
      if (value != null) {
        String key = escapeEnvParameter(entry.getKey());
        value = escapeEnvParameter(value);

        if (commandLine.isPassParentEnvironment() && "PATH".equalsIgnoreCase(key)) {
          value += ":$PATH"; // keep the inherited $PATH instead of overriding it
        }
        params.append("\"").append(key).append("\"").append("=").append("\"").append(value).append("\"");
      }
    }

    if (params.length() > 0) {
      String env = "env ";
      if (!commandLine.isPassParentEnvironment()) {
        env += "-i ";
      }

      command = env + params.toString() + " " + command;
    }

    return command;
  }

  /**
   * Escapes the characters that stay special inside shell double quotes. Backslashes are handled
   * first so the backslashes added by later replacements are not doubled.
   */
  private static String escapeEnvParameter(String value) {
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
  }

  /**
   * Wraps a session-open failure in RemoteSdkException with the same message.
   */
  public static SshRemoteSession createRemoteSession(@Nullable Project project, @NotNull RemoteCredentials data) throws RemoteSdkException {
    try {
      return new SshRemoteSession(project, data);
    }
    catch (JSchException e) {
      throw new RemoteSdkException(e.getMessage(), e);
    }
  }

  /**
   * Builds an unsaved server config with a fixed display name around the credentials' SFTP
   * settings.
   */
  public static WebServerConfig createWebServer(RemoteCredentials data) {
    final WebServerConfig config = new WebServerConfig();
    config.setName("Remote host");
    config.setFileTransferConfig(RemoteSdkUtil.createFromRemoteCredentials(data));
    return config;
  }

  /**
   * Full UI check for SDK credentials: fast local validation first, then the modal connection and
   * helpers test with no callback. Each failure becomes a message shown in an error dialog. The
   * success dialog is shown only when reportOnSuccess is set.
   */
  public static boolean testConnection(@NotNull Component component, RemoteSdkCredentials data, boolean reportOnSuccess) {
    final WebServerConfig config = RemoteSdkUtil.createWebServer(data);
    String title = WDBundle.message("test.connection", config.getFileTransferConfig().getAccessType().getTitle());

    String error;
    String validationInfo = config.getFileTransferConfig().validateFast();
    if (validationInfo != null) {
      error = validationInfo;
    }
    else {
      try {
        if (RemoteSdkUtil.testConnectionAndCreateHelpersPath(null, component, data, title)) {
          error = null;
        }
        else {
          error = "Connection failed";
        }
      }
      catch (FileSystemException e) {
        // The exception's message is capitalized for display in the dialog.
        error = StringUtil.capitalize(PublishUtils.getMessage(e, false));
      }
      catch (RemoteCancelledException e) {
        error = "Connection was cancelled";
      }
    }

    if (error == null) {
      if (reportOnSuccess) {
        Messages.showInfoMessage(component, WDBundle.message("connection.to.successful", data.getHost()), title);
      }
      return true;
    }
    else {
      Messages.showErrorDialog(component, WDBundle.message("connection.to.failed", data.getHost(), error), title);
      return false;
    }
  }

  /**
   * Same UI flow as the SDK variant, but uses the one-second pooled probe, so a slow host is
   * reported as "Connection failed" and no helpers check is done.
   */
  public static boolean testConnection(@NotNull Component component, RemoteCredentials data, boolean reportOnSuccess) {
    final WebServerConfig config = RemoteSdkUtil.createWebServer(data);
    String title = WDBundle.message("test.connection", config.getFileTransferConfig().getAccessType().getTitle());

    final String error;
    String validationInfo = config.getFileTransferConfig().validateFast();
    if (validationInfo != null) {
      error = validationInfo;
    }
    else {
      if (RemoteSdkUtil.testConnection(null, component, data)) {
        error = null;
      }
      else {
        error = "Connection failed";
      }
    }

    if (error == null) {
      if (reportOnSuccess) {
        Messages.showInfoMessage(component, WDBundle.message("connection.to.successful", data.getHost()), title);
      }
      return true;
    }
    else {
      Messages.showErrorDialog(component, WDBundle.message("connection.to.failed", data.getHost(), error), title);
      return false;
    }
  }

  /**
   * Opens a server browser starting at the field's current text. The project comes from the
   * field's data context, and the field itself is the dialog parent when there is none. The dialog
   * is returned after show() so the caller can read the selection.
   */
  public static ServerBrowserDialog showBrowseRemoteDialog(@NotNull String title,
                                                           @NotNull JTextField field, boolean foldersOnly,
                                                           @NotNull WebServerConfig serverConfig) {
    final WebServerConfig.RemotePath initialPath = new WebServerConfig.RemotePath(field.getText());
    final Project project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(field));
    ServerBrowserDialog d;
    if (project != null) {
      d = new ServerBrowserDialog(project, serverConfig, title, foldersOnly, FileTransferConfig.Origin.ForceRoot, initialPath);
    }
    else {
      d = new ServerBrowserDialog(field, serverConfig, title, foldersOnly, FileTransferConfig.Origin.ForceRoot, initialPath);
    }
    d.show();
    return d;
  }

  /**
   * Called after the checks create a new default helpers folder and store its path in the
   * credentials. Passing one also turns on the interpreter and helpers checks.
   */
  public interface RemoteSdkUpdatedCallback {
    public void updated(RemoteSdkCredentials data);
  }
}
