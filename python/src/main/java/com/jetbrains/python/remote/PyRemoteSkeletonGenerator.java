/*
 * Generates and synchronizes Python skeletons for an SDK whose interpreter runs on a remote host.
 * Helper scripts run remotely through the remote interpreter manager, with path mappings that
 * translate local helper and skeleton paths into remote ones. A refresh lists remote sources with
 * generator3.py, records them, and downloads them as one zip archive, falling back to per-file
 * transfer. Each downloaded file is then tagged with its remote path. The shared sets of listed
 * local paths and listed binaries answer deleteOrLog and exists, so they reflect the most recent
 * refresh and listBinaries calls.
 */
package com.jetbrains.python.remote;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.remote.RemoteFile;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.io.ZipUtil;
import com.jetbrains.plugins.remotesdk.SdkSessionManager;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.sdk.InvalidSdkException;
import com.jetbrains.python.sdk.PySdkUtil;
import com.jetbrains.python.sdk.PythonSdkType;
import com.jetbrains.python.sdk.skeletons.PySkeletonGenerator;
import com.jetbrains.python.sdk.skeletons.PySkeletonRefresher;
import com.jetbrains.python.sdk.skeletons.SkeletonVersionChecker;

import java.awt.Component;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PyRemoteSkeletonGenerator extends PySkeletonGenerator {
  /**
   * Stored on each downloaded local file by writeFilePathAttributes, holding the bytes of the
   * item's remote path.
   */
  public static final FileAttribute REMOTE_PATH_ATTRIBUTE = new FileAttribute("skeleton.remote.path", 1, true);
  @Nullable private Project myProject;
  @Nullable private Component myOwnerComponent;
  private final Sdk mySdk;
  /**
   * Filled by storeListedLocalPaths during a refresh; deleteOrLog refuses to delete any file whose
   * path is in this set.
   */
  private HashSet<String> myListedLocalPaths = Sets.newHashSet();
  /**
   * Cleared and refilled on every listBinaries call, and read by exists.
   */
  private HashSet<String> myListedBinaries = Sets.newHashSet();
  /**
   * Resolved once in the constructor; every later remote call and updateRemoteRoots use this same
   * object.
   */
  private final PyRemoteSdkCredentials myRemoteSdkData;

  PyRemoteSkeletonGenerator(@Nullable Project project, @Nullable Component ownerComponent, String skeletonsPath, Sdk sdk)
    throws ExecutionException {
    super(skeletonsPath, sdk, null);
    myProject = project;
    myOwnerComponent = ownerComponent;
    mySdk = sdk;


    try {
      // An interruption while resolving credentials is rethrown unchecked, because the constructor
      // declares only ExecutionException.
      myRemoteSdkData = getRemoteSdkAdditionalData().getRemoteSdkCredentials(false);
    }
    catch (InterruptedException e) {
      throw new RuntimeException("Couldn't get remote credentials", e);
    }
  }

  private PyRemoteSdkAdditionalData getRemoteSdkAdditionalData() {
    // The cast throws ClassCastException if the SDK carries additional data of another type.
    return (PyRemoteSdkAdditionalData)mySdk.getSdkAdditionalData();
  }

  @Override
  public void prepare() {
    // Helpers are uploaded only when a project is known; with a null project nothing is uploaded.
    if (myProject != null) {
      new PyRemoteTransfer(myProject, null, getRemoteSdkData()).uploadHelpers(false);
    }
  }

  @Override
  protected ProcessOutput getProcessOutput(String homePath, String[] commandLine, String[] env, int timeout)
    throws InvalidSdkException {
    commandLine = addUnbuffered(homePath, commandLine);
    final PyRemoteSdkCredentials data = getRemoteSdkData();
    try {
      final PythonRemoteInterpreterManager manager = PythonRemoteInterpreterManager.getInstance();
      if (manager != null) {
        // Mappings are rebuilt on every call, so they follow the current project and SDK data.
        final PathMappingSettings mappings = createPathMappings(myProject, manager, getRemoteSdkAdditionalData());

        SshRemoteSession session = getRunProcessSession(data);
        return PyRemoteProcessUtil.getProcessOutput(session, data, mappings, commandLine);
      }
      // A null manager means remote execution is unavailable, which is reported as an invalid SDK.
      throw new InvalidSdkException("Remote interpreter can't be executed. Please enable the Remote Hosts Access plugin.");
    }
    catch (RemoteSdkException e) {
      throw new InvalidSdkException(e.getMessage(), e);
    }
  }

  /**
   * Inserts "-u" at index 1, right after the interpreter, unless the given homePath contains
   * "jython". For example, ["/usr/bin/python", "gen.py", "-v"] becomes ["/usr/bin/python", "-u",
   * "gen.py", "-v"]. An empty command is only warned about and returned as is.
   */
  private static String[] addUnbuffered(String homePath, String[] commandLine) {
    final List<String> strings = Lists.newArrayList(commandLine);
    if (!homePath.contains("jython")) {
      if (strings.isEmpty()) {
        LOG.warn("Command line is empty for getProcessOutput");
      }
      else {
        strings.add(1, "-u"); // -u forces the stdout and stderr streams to be unbuffered
      }
    }
    return ArrayUtil.toStringArray(strings);
  }

  @Override
  public void finishSkeletonsGeneration() {
  }

  @NotNull
  private PathMappingSettings createPathMappings(Project project,
                                                        @NotNull PythonRemoteInterpreterManager manager,
                                                        @NotNull PyRemoteSdkAdditionalDataBase remoteSdkAdditionalData) {
    // Mappings are added in a fixed order: the helpers mapping, the local system path to the
    // remote helpers path, and the local skeletons path to the remote one. The manager then gets
    // the result and may return a different object, so the variable is reassigned.
    PathMappingSettings mappings = new PathMappingSettings();
    PythonRemoteInterpreterManager.addHelpersMapping(remoteSdkAdditionalData, mappings);
    mappings.addMapping(PathManager.getSystemPath(), remoteSdkAdditionalData.getHelpersPath());
    mappings.addMapping(getSkeletonsPath(), getRemoteSkeletonsPath());
    mappings = manager.setupMappings(project, remoteSdkAdditionalData, mappings);
    return mappings;
  }

  @Override
  protected ProcessHandler getProcessHandler(Project project, GeneralCommandLine commandLine) throws InvalidSdkException {
    final PyRemoteSdkCredentials remoteSdkData = getRemoteSdkData();
    final PythonRemoteInterpreterManager manager = PythonRemoteInterpreterManager.getInstance();
    if (manager != null) {
      try {
        // The assert is checked only with assertions enabled; otherwise a wrong data type fails at
        // the cast below.
        assert mySdk.getSdkAdditionalData() instanceof PyRemoteSdkAdditionalDataBase;
        return manager.startRemoteProcess(project, remoteSdkData, commandLine, createPathMappings(project, manager, (PyRemoteSdkAdditionalDataBase)mySdk.getSdkAdditionalData()));
      }
      catch (RemoteSdkException e) {
        // Any remote failure while starting the process becomes a generic InvalidSdkException.
        throw new InvalidSdkException("Error running SDK");
      }
    }
    throw new InvalidSdkException("Remote interpreter can't be executed. Please enable the Remote Hosts Access plugin.");
  }

  @NotNull
  private PyRemoteSdkCredentials getRemoteSdkData() {
    return myRemoteSdkData;
  }

  /**
   * The order is required. Listing comes first, then storing listed paths so deleteOrLog protects
   * them, then rewriting the credential roots, and only then the downloads. An InvalidSdkException
   * ends the refresh early but is logged at info level, and the elapsed time is logged either way.
   */
  public void refreshGeneratedSkeletons() {
    long started = System.currentTimeMillis();
    try {
      final List<PyRemoteTransfer.SourceItem> remoteSources = listSources(mySdk, getRemoteSkeletonsPath());
      storeListedLocalPaths(remoteSources);
      updateRemoteRoots(getRemoteSdkData(), remoteSources);

      final String skeletonsLocalPath = getSkeletonsPath();
      final String sourcesLocalPath = getRemoteLibrariesPath();

      // The same listing is split by root. Non-skeleton roots go to the local sources path, and
      // skeleton roots go to the local skeletons path. The filtered items are copied, so the files
      // just downloaded still get their remote path written.
      final Collection<PyRemoteTransfer.SourceItem> sourceItems = Lists.newArrayList(Collections2.filter(remoteSources, new Predicate<PyRemoteTransfer.SourceItem>() {
        @Override
        public boolean apply(PyRemoteTransfer.SourceItem input) {
          // Items whose root is not a skeletons root and that shouldCopy reports as needed for the
          // sources path.
          return input.shouldCopy(sourcesLocalPath) && !PythonSdkType.isSkeletonsPath(input.getRootPath());
        }
      }));

      if (!sourceItems.isEmpty()) {
        downloadSources(sourceItems, sourcesLocalPath);
        writeFilePathAttributes(sourceItems, sourcesLocalPath);
      }

      final Collection<PyRemoteTransfer.SourceItem> skeletonItems = Lists.newArrayList(Collections2.filter(remoteSources, new Predicate<PyRemoteTransfer.SourceItem>() {
        @Override
        public boolean apply(PyRemoteTransfer.SourceItem input) {
          // Only skeleton-root items that still need copying into the local skeletons path.
          return input.shouldCopy(skeletonsLocalPath) && PythonSdkType.isSkeletonsPath(input.getRootPath());
        }
      }));

      if (!skeletonItems.isEmpty()) {
        downloadSources(skeletonItems, skeletonsLocalPath);
        writeFilePathAttributes(skeletonItems, skeletonsLocalPath);
      }
    }
    catch (InvalidSdkException e) {
      LOG.info(e);
    }
    LOG.info("Sources and skeletons are loaded in " + doneIn(started) + " millis.");
  }

  private String getRemoteLibrariesPath() {
    return PySdkUtil.getRemoteSourcesLocalPath(mySdk.getHomePath());
  }

  /**
   * Builds "<sdk home> generator3.py -z <local skeletons path>" with an empty "Exe Options" group
   * ahead of the script group. The local skeletons path is rewritten to the remote one by the
   * mapping from createPathMappings.
   */
  private GeneralCommandLine createZipSourcesCommandLine() {
    final GeneralCommandLine cmd = new GeneralCommandLine(mySdk.getHomePath());
    cmd.getParametersList().addParamsGroup("Exe Options");

    final ParamsGroup group = cmd.getParametersList().addParamsGroup("Script");
    group.addParameters(PythonHelpersLocator.getHelperPath("generator3.py"), "-z", getSkeletonsPath());
    return cmd;
  }

  /**
   * Replaces all remote roots with the root of every listed item, then sets the skeletons path to
   * the local skeletons path.
   */
  private void updateRemoteRoots(PyRemoteSdkCredentials data, List<PyRemoteTransfer.SourceItem> list) {
    data.clearRemoteRoots();
    for (PyRemoteTransfer.SourceItem sourceItem : list) {
      data.addRemoteRoot(sourceItem.getRootPath());
    }
    data.setSkeletonsPath(getSkeletonsPath());
  }

  private static void writeFilePathAttributes(Collection<PyRemoteTransfer.SourceItem> download, String localPath) {
    for (PyRemoteTransfer.SourceItem item : download) {
      // The local file is the item's module path resolved under localPath; getBytes below uses the
      // platform default charset.
      final String path = new File(localPath, item.getModule()).getPath();
      final VirtualFile vf = LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
      try {
        if (vf != null) {
          REMOTE_PATH_ATTRIBUTE.writeAttributeBytes(vf, item.getPath().getBytes());
        }
        else {
          // A missing file or a failed write only logs a warning, so the remaining items are still
          // processed.
          LOG.warn("Can't file skeleton: " + path);
        }
      }
      catch (IOException e) {
        LOG.warn("Cant write attribute", e);
      }
    }
  }

  /**
   * Extraction accepts every entry; the filter only counts the names it is asked about, and that
   * count is logged afterwards.
   */
  private static void extractSkeletons(File arc, String localPath) throws IOException {
    final ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    indicator.setText("Extracting contents of " + arc.getPath());
    CountingFilenameFilter countingFilenameFilter = new CountingFilenameFilter();
    ZipUtil.extract(arc, new File(localPath), countingFilenameFilter);
    LOG.info("Extracted " + countingFilenameFilter.myCount + " files from skeletons zip");
  }

  public SshRemoteSession getRunProcessSession(@NotNull RemoteSdkCredentials data) throws RemoteSdkException {
    // Without a project, the default project is used to obtain the SSH session.
    return SdkSessionManager.checkConnectionAndGetSession(myProject != null ? myProject : ProjectManager.getInstance().getDefaultProject(), data);
  }

  private static class CountingFilenameFilter implements FilenameFilter {
    private int myCount = 0;

    @Override
    public boolean accept(File dir, String name) {
      myCount++;
      return true;
    }
  }

  /**
   * Writes one line per item to the zip process's stdin, as "<remote path> <archive path>", and
   * ends the list with a single "-". For example, path "/usr/lib/py/os/path.py" with module
   * "/os/path.py" gives "/usr/lib/py/os/path.py os/path.py". The writer is closed in every case,
   * which also closes the process input.
   */
  private static void sendSourcesToCompressList(Collection<PyRemoteTransfer.SourceItem> list, ProcessHandler process) {
    final ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    PrintWriter w = new PrintWriter(process.getProcessInput());
    try {
      for (PyRemoteTransfer.SourceItem sourceItem : list) {
        indicator.setText("Compressing " + sourceItem.getModule());
        String arcPath = sourceItem.getModule();
        // A leading slash is stripped so the archive entry name is relative.
        if (arcPath.startsWith("/")) arcPath = arcPath.substring(1);
        w.println(sourceItem.getPath() + " " + arcPath);
      }
      w.println("-");
      w.flush();
    }
    catch (Exception e) {
      // Any failure while sending is logged as an error rather than thrown, so the caller still
      // waits on the process.
      LOG.error(e);
    }
    finally {
      w.close();
    }
  }

  /**
   * The remote skeletons path is derived from the remote helpers path and the SDK home. It is then
   * normalized by a RemoteFile whose path style is detected from the SDK home path.
   */
  private String getRemoteSkeletonsPath() {
    final String sdkHomePath = mySdk.getHomePath();
    assert sdkHomePath != null;

    final String remoteSkeletonsPath = PythonSdkType.getSkeletonsPath(getRemoteSdkData().getHelpersPath(), sdkHomePath);
    return RemoteFile.detectSystemByPath(sdkHomePath).createRemoteFile(remoteSkeletonsPath).getPath();
  }

  private static long doneIn(long started) {
    return System.currentTimeMillis() - started;
  }

  private void storeListedLocalPaths(List<PyRemoteTransfer.SourceItem> list) {
    myListedLocalPaths.clear();
    for (PyRemoteTransfer.SourceItem item : list) {
      // Every listed item is resolved against the skeletons path, including items later downloaded
      // to the sources path.
      myListedLocalPaths.add(item.getLocalFile(getSkeletonsPath()).getPath());
    }
  }

  @Override
  public boolean deleteOrLog(@NotNull File item) {
    // Files listed during the last refresh are kept, and false is returned without deleting them.
    if (!myListedLocalPaths.contains(item.getPath())) {
      return super.deleteOrLog(item);
    }
    return false;
  }

  @Override
  @NotNull
  public ListBinariesResult listBinaries(@NotNull Sdk sdk, @NotNull String extraSysPath) throws InvalidSdkException {
    myListedBinaries.clear();
    final ListBinariesResult result = super.listBinaries(sdk, extraSysPath);
    // Records the path of every binary module the base listing found, so exists can check names
    // against them.
    for (PySkeletonRefresher.PyBinaryItem binary : result.modules.values()) {
      myListedBinaries.add(binary.getPath());
    }

    return result;
  }

  @NotNull
  public List<PyRemoteTransfer.SourceItem> listSources(Sdk sdk, String extraSysPath)
    throws InvalidSdkException {
    final String homePath = sdk.getHomePath();
    String parent = new File(homePath).getParent();
    final long startTime = System.currentTimeMillis();
    // Runs "generator3.py -v -S -s <extraSysPath>" remotely. The parent directory of the SDK home
    // is passed as homePath, so the "jython" check in addUnbuffered tests that directory.
    String[] cmd = new String[]{homePath, PythonHelpersLocator.getHelperPath("generator3.py"), "-v", "-S", "-s", extraSysPath};
    ProcessOutput process = getProcessOutput(parent, cmd, PythonSdkType.getVirtualEnvAdditionalEnv(homePath), 240000);

    LOG.info("Retrieving binary module list took " + doneIn(startTime) + " ms");
    // A non-zero exit becomes an InvalidSdkException that reports either a timeout or the exit
    // code with all stderr lines.
    if (process.getExitCode() != 0) {
      StringBuilder sb = new StringBuilder("failed to run ").append("generator3.py")
        .append(" for ").append(homePath);
      if (process.isTimeout()) sb.append(": timed out.");
      else {
        sb.append(", exit code ").append(process.getExitCode());
        sb.append(", stderr: \n-----\n");
        for (String line : process.getStderrLines()) {
          sb.append(line).append("\n");
        }
        sb.append("-----");
      }
      throw new InvalidSdkException(sb.toString());
    }
    List<String> lines = process.getStdoutLines();
    if (lines.size() < 1) {
      throw new InvalidSdkException("Empty output from generator3.py for " + homePath);
    }

    Iterator<String> iter = lines.iterator();
    // The first stdout line carries the version string and is consumed before the item lines.
    String version_string = iter.next();
    version_string = version_string.trim();
    SkeletonVersionChecker.fromVersionString(version_string);

    List<PyRemoteTransfer.SourceItem> result = Lists.newArrayList();
    boolean end = false;
    while (iter.hasNext()) {
      String line = iter.next();
      line = line.trim();
      // "END" stops parsing, and any lines after it are ignored.
      if ("END".equals(line)) {
        end = true;
        break;
      }
      try {
        // Each line is "path<TAB>root<TAB>size", for example
        // "/usr/lib/py/os.py<TAB>/usr/lib/py<TAB>1234". If a field is missing, the line is logged
        // and skipped. A size that cannot be parsed becomes 0.
        final String[] strs = line.split("\t");
        String path = strs[0];
        String rootPath =  strs[1];

        int size;
        try {
          size = Integer.parseInt(strs[2]);
        }
        catch (Exception e) {
          size = 0;
        }
        result.add(new PyRemoteTransfer.SourceItem(path, rootPath, size));
      }
      catch (Exception e) {
        LOG.error("Error parsing output: " + line, e);
      }
    }
    // Without END, the error is logged, but the items parsed so far are still returned.
    if (!end) {
      LOG.error("Skeletons generator: list_sources: no END of output");
    }
    return result;
  }


  private void downloadSources(Collection<PyRemoteTransfer.SourceItem> allSources, final String localPath) throws InvalidSdkException {
    // Collections2.filter returns a live view, so shouldCopy is checked again each time the
    // collection is iterated.
    final Collection<PyRemoteTransfer.SourceItem> sourcesToDownload =
      Collections2.filter(allSources, new Predicate<PyRemoteTransfer.SourceItem>() {
        @Override
        public boolean apply(PyRemoteTransfer.SourceItem input) {
          return input.shouldCopy(localPath);
        }
      });
    if (sourcesToDownload.isEmpty()) {
      return;
    }

    // The listener below runs on process callbacks and sets these holders; the main flow reads
    // them after waiting.
    final Ref<Boolean> zipTransfer = Ref.create(false);
    final Ref<PyRemoteTransfer.SourceItem> zipSourceItem = Ref.create(null);

    final GeneralCommandLine cmd = createZipSourcesCommandLine();

    final ProcessHandler process = getProcessHandler(myProject, cmd);
    final Semaphore semaphore = new Semaphore(0);

    final StringBuilder output = new StringBuilder();

    process.addProcessListener(new ProcessAdapter() {
      public void onTextAvailable(final ProcessEvent event, final Key outputType) {
        String text = event.getText();
        output.append(text);
        // A line "OK: /tmp/skel.zip" records the remote archive, with path "/tmp/skel.zip", root
        // "/tmp" and size 0.
        if (text.startsWith("OK: ")) {
          text = text.substring(4).trim();
          zipSourceItem.set(new PyRemoteTransfer.SourceItem(text, new File(text).getParent(), 0));
        }
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        LOG.info("Remote zip process terminated with exit code " + event.getExitCode());
        // Only exit code 0 marks the zip step as successful.
        if (event.getExitCode() != 0) {
          zipTransfer.set(false);
        }
        else {
          zipTransfer.set(true);
        }
        semaphore.release(1);
      }
    });
    // Starting notification before sending input means the listener receives all of the process
    // output.
    process.startNotify();

    LOG.info("Compressing " + sourcesToDownload.size() + " source files");
    sendSourcesToCompressList(sourcesToDownload, process);
    process.waitFor(2000);
    try {
      // Waits up to 2 seconds for a normal exit, then up to 120 more seconds on the semaphore that
      // processTerminated releases. A timeout or an interrupt counts as a failed zip, so the
      // process is stopped and the per-file transfer below is used instead.
      if (!process.isProcessTerminated() && !semaphore.tryAcquire(120, TimeUnit.SECONDS)) zipTransfer.set(false);
    }
    catch (InterruptedException e) {
      zipTransfer.set(false);
    }
    // If the zip step failed while the process is still running, the process is destroyed.
    if (!zipTransfer.get() && !process.isProcessTerminated()) process.destroyProcess();
    if (zipTransfer.get()) {
      try {
        final PyRemoteTransfer.SourceItem remoteZip = zipSourceItem.get();
        // The archive is expected in localPath under the remote archive's file name, and any
        // earlier file there is deleted first.
        final String name = new File(remoteZip.getPath()).getName();
        final File zipFile = new File(localPath, name);
        FileUtil.delete(zipFile);
        LOG.info("Downloading zipped sources and localSourcesFile: " + remoteZip.getPath());
        transferSources(Lists.newArrayList(remoteZip), localPath);
        LOG.info("Extracting downloaded zipped sources and localSourcesFile: " + zipFile.getPath());
        extractSkeletons(zipFile, localPath);
      }
      catch (Exception e) {
        LOG.warn(e);
        zipTransfer.set(false);
      }
    }
    // The fallback transfers every pending item on its own, and the collected zip output is logged
    // for diagnosis.
    if (!zipTransfer.get()) {
      LOG.warn("Problems with compressing sources:\n" + output.toString());
      try {
        transferSources(sourcesToDownload, localPath);
      }
      catch (Exception e) {
        LOG.error("Can't copy sources ", e);
      }
    }
    final VirtualFile localSourcesFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(localPath);
    assert localSourcesFile != null;
    // The assert requires the local folder to exist; the folder is then refreshed recursively and
    // asynchronously so the new files become visible.
    localSourcesFile.refresh(true, true);
  }

  private void transferSources(Collection<PyRemoteTransfer.SourceItem> sources, String localFolder) throws FileSystemException {
    // A new PyRemoteTransfer is created for each call, using the owner component and the stored
    // credentials.
    new PyRemoteTransfer(myProject, myOwnerComponent, getRemoteSdkData()).transferSources(sources, localFolder);
  }

  @Override
  public boolean exists(String name) {
    // Answers only from the paths collected by the most recent listBinaries call.
    return myListedBinaries.contains(name);
  }
}
