/*
 * Runs a three-step wizard that collects a server, a remote folder and a local folder into one
 * shared model, then downloads the remote folder tree into the local folder and opens it as a
 * project. Finishing first makes sure credentials are present, then runs the download in a modal,
 * cancellable task. A cancel or a failure leaves the wizard open with an error text; only success
 * closes it and opens the folder. The download builds Commons VFS options from the server's
 * transfer settings, resolves an ftp or sftp URL and copies every descendant into the local
 * folder.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.ide.wizard.AbstractWizardEx;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelectInfo;
import org.apache.commons.vfs2.FileSelector;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.sftp.IdentityInfo;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateWebProjectWizard extends AbstractWizardEx {
  private static final String TITLE = "Create Project from Web Server";
  private final CreateProjectModel myModel;

  private CreateWebProjectWizard(Project project, CreateProjectModel model) {
    super(TITLE, project, createSteps(model));
    myModel = model;
  }

  private CreateWebProjectWizard(@Nullable Component parent, CreateProjectModel model) {
    super(TITLE, parent, createSteps(model));
    myModel = model;
  }

  /**
   * The steps all share the one model, and their order in this list is the order the wizard shows
   * them.
   */
  private static List<BaseStep> createSteps(CreateProjectModel model) {
    return Arrays.asList(new ChooseServerStep(model), new ChooseRemoteFolderStep(model), new ChooseLocalFolderStep(model));
  }

  /**
   * Anything that is not a Project, null included, goes to the Component constructor; a non-null
   * argument of another type fails that cast with ClassCastException.
   */
  public static CreateWebProjectWizard createInstance(@Nullable Object projectOrComponent) {
    CreateProjectModel model = new CreateProjectModel();
    return projectOrComponent instanceof Project
           ? new CreateWebProjectWizard((Project)projectOrComponent, model)
           : new CreateWebProjectWizard((Component)projectOrComponent, model);
  }

  @Override
  protected void doOKAction() {
    final WebServerConfig server = myModel.getServer();
    if (!PublishUtils.ensureAuthSpecified(server, getWindow(), false)) return;
    final File folder = new File(myModel.getLocalPath());
    // One-element arrays let the anonymous task hand back an error and a cancel flag, since it can
    // only capture effectively final locals.
    final FileSystemException[] error = new FileSystemException[1];
    final boolean[] cancelled = new boolean[1];
    // A Task.Modal run through ProgressManager finishes before run returns, so the flags are
    // settled when the checks below read them.
    ProgressManager.getInstance().run(new Task.Modal(null, "Downloading " + myModel.getRemotePath() + " from " + server.getName(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          download(server, myModel.getRemotePath(), folder, indicator);
        }
        catch (FileSystemException e) {
          error[0] = e;
        }
      }

      @Override
      public void onCancel() {
        cancelled[0] = true;
      }
    });
    if (cancelled[0]) {
      setErrorText("Download cancelled");
    }
    else if (error[0] != null) {
      // The error is passed to forgetPasswordIfRefused before its message is shown, and the wizard
      // stays open so the user can retry.
      PublishUtils.forgetPasswordIfRefused(server, error[0]);
      setErrorText(PublishUtils.getMessage(error[0], true));
    }
    else {
      // Only on success does the wizard close; the downloaded folder is then opened as a project
      // in a new window.
      super.doOKAction();
      ProjectUtil.openProject(folder.getPath(), null, false);
    }
  }

  /**
   * Copies the whole tree under remotePath on the server into folder. It throws
   * FileSystemException if the connection or copy fails, or if remotePath is not a folder. Once
   * the remote file object is resolved, its file system is closed on every path.
   */
  public static void download(@NotNull WebServerConfig server, @NotNull String remotePath, @NotNull File folder,
                              @NotNull final ProgressIndicator indicator) throws FileSystemException {
    FileTransferConfig config = server.getFileTransferConfig();
    FileSystemOptions options = new FileSystemOptions();
    if (!config.isAnonymous()) {
      // With key pair auth the password is null; otherwise a missing password becomes the empty
      // string.
      String password = config.isUseKeyPair() ? null : StringUtil.notNullize(config.getPassword(), "");
      DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, config.getUserName(), password));
    }
    if (config.getAccessType() == AccessType.SFTP) {
      SftpFileSystemConfigBuilder builder = SftpFileSystemConfigBuilder.getInstance();
      // Paths are resolved from the server root, not from the user's home directory, so remotePath
      // is taken from the root.
      builder.setUserDirIsRoot(options, false);
      builder.setDisableDetectExecChannel(options, true);
      boolean knownHosts = !StringUtil.isEmpty(config.getKnownHostsFile());
      if (knownHosts) {
        builder.setKnownHosts(options, new File(config.getKnownHostsFile()));
      }
      // Host keys are checked strictly only when a known hosts file is given; without one, any
      // host key is accepted.
      builder.setStrictHostKeyChecking(options, knownHosts ? "yes" : "no");
      if (config.isUseKeyPair()) {
        // An empty or missing passphrase is passed as null; otherwise its UTF-8 bytes are passed.
        byte[] passphrase = StringUtil.isEmpty(config.getPassphrase()) ? null : config.getPassphrase().getBytes(StandardCharsets.UTF_8);
        builder.setIdentityProvider(options, new IdentityInfo(new File(config.getPrivateKeyFile()), passphrase));
      }
    }
    String scheme = config.getAccessType().name().toLowerCase(Locale.ENGLISH);
    FileSystemManager manager = VFS.getManager();
    FileObject remote = manager.resolveFile(scheme + "://" + config.getHost() + ":" + config.getPort() + remotePath, options);
    try {
      if (!remote.isFolder()) {
        throw new CustomFileSystemException("'" + remotePath + "' is not a folder on " + server.getName());
      }
      // copyFrom copies remote and all its descendants into the local folder; the selector accepts
      // everything and is there to check for cancellation and show progress.
      manager.toFileObject(folder).copyFrom(remote, new FileSelector() {
        @Override
        public boolean includeFile(FileSelectInfo fileInfo) {
          // checkCanceled throws once the user cancels, which aborts the copy from inside the
          // traversal.
          indicator.checkCanceled();
          indicator.setText(fileInfo.getFile().getName().getPath());
          return true;
        }

        @Override
        public boolean traverseDescendents(FileSelectInfo fileInfo) {
          return true;
        }
      });
    }
    finally {
      // Closing the file system releases the connection whether the copy succeeded, failed or was
      // cancelled.
      manager.closeFileSystem(remote.getFileSystem());
    }
  }
}
