/*
 * Integration tests for remote Python interpreters, reached over SSH on a test server at
 * 127.0.0.1. Class setup points the IDE system and config folders at temp folders, starts the
 * server and fetches the remote interpreter manager, and the tests share both through static
 * fields. Helpers build password credentials for the server, write files and executable scripts
 * under its home, start a process handler and collect its output, and fill in Swing dialogs opened
 * asynchronously. Each test covers one job: configuring and editing an SDK, mapped script runs,
 * debugging, a console, library sources and skeletons, generator listings, deployment setup and
 * vagrant credentials.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Key;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.VagrantBasedCredentialsHolder;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.SshTestServer;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.sdk.InvalidSdkException;
import com.jetbrains.python.sdk.PySdkUtil;
import com.jetbrains.python.sdk.PythonSdkType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.jetbrains.plugins.webDeployment.actions.createproject.CreateWebProjectTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PyRemoteInterpreterJobsTest {
  /**
   * The interpreter path expected on the server; the configuration dialog's default interpreter
   * path must equal it, as the first test checks.
   */
  static final String PYTHON = "/usr/bin/python3";
  static SshTestServer ourServer;
  static PyRemoteInterpreterManagerImpl ourManager;

  @BeforeClass
  public static void start() throws IOException {
    // Both folders are set before the manager is fetched; PySdkUtil's remote sources folder is
    // derived from the system path, so these tests write there.
    System.setProperty("idea.system.path", Files.createTempDirectory("system").toString());
    System.setProperty("idea.config.path", Files.createTempDirectory("config").toString());
    ourServer = new SshTestServer();
    // The cast gives tests the implementation's own methods, such as setupMappings, remap and the
    // vagrant helpers.
    ourManager = (PyRemoteInterpreterManagerImpl)PythonRemoteInterpreterManager.getInstance();
  }

  @AfterClass
  public static void stop() throws IOException {
    ourServer.stop();
  }

  /**
   * Password credentials for the test server; only the interpreter path varies between callers.
   */
  static PyRemoteSdkAdditionalData data(String interpreterPath) {
    PyRemoteSdkAdditionalData data = new PyRemoteSdkAdditionalData(interpreterPath);
    data.setHost("127.0.0.1");
    data.setPort(ourServer.getPort());
    data.setUserName(SshTestServer.USER);
    data.setPassword(SshTestServer.PASSWORD);
    return data;
  }

  static File write(File file, String text) throws IOException {
    // Parent folders are created first so callers can pass nested paths such as pkg/mod.py;
    // existing content is overwritten.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /** Starts the process and returns its stdout, then its stderr, then "exit N". */
  static String run(ProcessHandler handler) {
    // StringBuffer, because the listener may be called from threads other than the test thread.
    final StringBuffer stdout = new StringBuffer();
    final StringBuffer stderr = new StringBuffer();
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        // SYSTEM text is dropped; STDOUT goes to the first buffer and every other output type,
        // STDERR included, to the second.
        if (outputType != ProcessOutputTypes.SYSTEM) (outputType == ProcessOutputTypes.STDOUT ? stdout : stderr).append(event.getText());
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        // The exit line is appended after any stderr text, so a finished run's result ends with
        // "exit N".
        stderr.append("exit ").append(event.getExitCode());
      }
    });
    // The listener is attached before startNotify, so no early output is missed.
    handler.startNotify();
    // Fails the test if the process has not ended within 60 seconds.
    assertTrue(handler.waitFor(60000));
    // Carriage returns are stripped so expected text can use \n alone.
    return (stdout.toString() + stderr).replace("\r", "");
  }

  static void answer(String title, final String button, final String... labelsAndTexts) throws Exception {
    final JDialog window = waitForWindow(JDialog.class, title);
    onEdt(() -> {
      // Entries are taken in pairs: the label at i and its text at i + 1.
      for (int i = 0; i < labelsAndTexts.length; i += 2) {
        field(window, labelsAndTexts[i]).setText(labelsAndTexts[i + 1]);
      }
      find(window, AbstractButton.class, button).doClick();
      return null;
    });
  }

  @Test
  public void addCancelEditAndSaveARemoteInterpreter() throws Exception {
    // The callback collects new SDKs into sdks, while the third argument is a snapshot of the SDKs
    // known so far.
    final List<Sdk> sdks = new ArrayList<Sdk>();
    final Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("p1").toString());
    SwingUtilities.invokeLater(() -> ourManager.addRemoteSdk(project, null, new ArrayList<Sdk>(sdks), sdks::add));
    // A cancelled dialog must add nothing; the size check of 1 below shows that only the OK run
    // added an SDK.
    answer("Configure Remote Python Interpreter", "Cancel");
    SwingUtilities.invokeLater(() -> ourManager.addRemoteSdk(project, null, new ArrayList<Sdk>(sdks), sdks::add));
    // The interpreter path field is left alone, so the default PYTHON is expected below.
    answer("Configure Remote Python Interpreter", "OK", "Host:", "127.0.0.1", "Port:", String.valueOf(ourServer.getPort()),
           "User name:", SshTestServer.USER, "Password:", SshTestServer.PASSWORD);
    // Waits on an empty EDT task so the earlier invokeLater work, including the callback, has
    // finished before the checks.
    onEdt(() -> null);
    assertEquals(1, sdks.size());
    Sdk sdk = sdks.get(0);
    PyRemoteSdkAdditionalData data = (PyRemoteSdkAdditionalData)sdk.getSdkAdditionalData();
    assertEquals(Arrays.asList("127.0.0.1", ourServer.getPort(), SshTestServer.USER, SshTestServer.PASSWORD, PYTHON),
                 Arrays.asList(data.getHost(), data.getPort(), data.getUserName(), data.getPassword(), data.getInterpreterPath()));
    // The default name puts user, host, port and interpreter path in ssh URL form.
    assertEquals("Remote Python (ssh://tester@127.0.0.1:" + ourServer.getPort() + PYTHON + ")", sdk.getName());
    assertEquals(data.getFullInterpreterPath(), sdk.getHomePath());

    // edited: the new name and values are copied into the SDK's own data
    final SdkModificator modificator = sdk.getSdkModificator();
    // Array slots let the EDT lambdas hand back each editSdk result.
    final boolean[] changed = new boolean[2];
    // The first edit changes the name and the path, so it must report true.
    SwingUtilities.invokeLater(() -> changed[0] = ourManager.editSdk(project, modificator, sdks));
    answer("Configure Remote Python Interpreter", "OK", "Name:", "Python on test host", "Python interpreter path:", "/usr/bin/python3.11");
    // The second edit presses OK with nothing changed, so it must report false.
    SwingUtilities.invokeLater(() -> changed[1] = ourManager.editSdk(project, modificator, sdks));
    answer("Configure Remote Python Interpreter", "OK");
    onEdt(() -> null);
    assertTrue(changed[0]);
    assertFalse(changed[1]);
    assertEquals("Python on test host", modificator.getName());
    assertEquals("/usr/bin/python3.11", data.getInterpreterPath());
    // The home path follows the new interpreter path.
    assertEquals(data.getFullInterpreterPath(), modificator.getHomePath());

    // saved with the SDK table and read back
    data.addRemoteRoot("/usr/lib/python3.11");
    // A remote root is added first so the save and load round trip also covers the roots; the
    // whole data object is compared.
    Element element = new Element("additional");
    data.save(element);
    assertEquals(data, ourManager.loadRemoteSdkData(sdk, element));
    // With password storing turned off, save must leave out the PASSWORD attribute.
    data.setStorePassword(false);
    element = new Element("additional");
    data.save(element);
    assertNull(element.getAttributeValue("PASSWORD"));
  }

  /**
   * Creates a local project holding main.py and an empty data.txt, and copies main.py into the
   * remote root. The script prints its cwd, argv, whether -u was passed and PYTHONPATH, then
   * raises, so the traceback shows which file path came back.
   */
  static File projectWithScript(File remoteRoot) throws IOException {
    // The canonical path keeps string comparisons with the mapped output exact even when the temp
    // folder is reached through a symlink.
    File local = Files.createTempDirectory("local project").toFile().getCanonicalFile();
    String script = "import os, sys\nprint('cwd', os.getcwd())\nprint('argv', sys.argv)\nprint('-u' in sys.orig_argv)\n" +
                    "print('PYTHONPATH', os.environ['PYTHONPATH'])\nraise ValueError('failed')\n";
    write(new File(local, "main.py"), script);
    // data.txt exists only locally; its path is still expected to appear in argv in mapped, remote
    // form.
    write(new File(local, "data.txt"), "");
    write(new File(remoteRoot, "main.py"), script);
    return local;
  }

  @Test
  public void runsALocalScriptRemotelyWithPathsMappedBothWays() throws Exception {
    runScriptRemotely(data(PYTHON), "p2");
  }

  /**
   * Shared by the plain and vagrant tests. It maps the local project to remoteName under the
   * server home and starts main.py from the local folder. It then checks that cwd, the script
   * arguments and PYTHONPATH arrive as remote paths and that the traceback returns as a local
   * path.
   */
  static void runScriptRemotely(PyRemoteSdkAdditionalData data, String remoteName) throws Exception {
    File remote = new File(ourServer.home, remoteName);
    File local = projectWithScript(remote);
    PathMappingSettings mappings = new PathMappingSettings();
    mappings.addMapping(local.getPath(), remote.getPath());
    GeneralCommandLine commandLine = new GeneralCommandLine(PYTHON);
    // An empty Exe Options group comes before the Script group; the expected True line shows that
    // -u ends up among the interpreter's own arguments.
    commandLine.getParametersList().addParamsGroup("Exe Options");
    // Both the relative script name and the absolute data.txt path are expected to be mapped.
    commandLine.getParametersList().addParamsGroup("Script").addParameters("main.py", new File(local, "data.txt").getPath());
    commandLine.setWorkDirectory(local);
    commandLine.getEnvironment().put("PYTHONPATH", local.getPath());
    // setupMappings turns the test's local-to-remote mapping into the mappings this run uses.
    ProcessHandler handler = ourManager.startRemoteProcess(null, data, commandLine, ourManager.setupMappings(null, data, mappings));
    String output = run(handler);
    // cwd, both argv entries and PYTHONPATH must all be the remote paths.
    assertTrue(output, output.startsWith("cwd " + remote + "\nargv ['" + remote + "/main.py', '" + remote + "/data.txt']\nTrue\n" +
                                         "PYTHONPATH " + remote + "\n"));
    // The traceback must name the local main.py at the raise, and the uncaught error gives exit
    // code 1.
    assertTrue(output, output.contains("File \"" + local + "/main.py\", line 6") && output.endsWith("ValueError: failed\nexit 1"));
  }

  @Test
  public void debugRunsThroughTheRemoteDebuggerEntryAndTheTunnel() throws Exception {
    // The pydevd client connects back to a local listening socket, and the test then checks the
    // command the server received.
    File remote = new File(ourServer.home, "debugged");
    write(new File(remote, "hello.py"), "print('hello from', __name__)\n");
    PyRemoteSdkAdditionalData data = data(PYTHON);
    // Helpers go to a folder under the server home, which is created before uploadHelpers runs.
    data.setHelpersPath(new File(ourServer.home, ".python_helpers").getPath());
    new File(data.getHelpersPath()).mkdirs();
    new PyRemoteTransfer(null, null, data).uploadHelpers(false);
    // Port 0 picks a free loopback port; a backlog of 1 is enough for the single debugger
    // connection.
    try (ServerSocket ide = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // accept gives up after 30 seconds instead of hanging the test.
      ide.setSoTimeout(30000);
      GeneralCommandLine commandLine = new GeneralCommandLine(data.getFullInterpreterPath());
      commandLine.getParametersList().addParamsGroup("Exe Options");
      commandLine.getParametersList().addParamsGroup("Debugger").addParameters(
        PythonHelpersLocator.getHelperPath("pydev/pydevd.py"), "--client", "127.0.0.1", "--port", String.valueOf(ide.getLocalPort()), "--file");
      commandLine.getParametersList().addParamsGroup("Script").addParameters(new File(remote, "hello.py").getPath());
      ProcessHandler handler = ourManager.startRemoteProcess(null, data, commandLine, new PathMappingSettings());
      handler.startNotify();
      try (Socket debugger = ide.accept()) {
        // Only the first line the debugger sends is read; it must start with "started" and the
        // remote script path.
        String hello = new BufferedReader(new InputStreamReader(debugger.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue(hello, hello.startsWith("started " + remote + "/hello.py "));
      }
      assertTrue(handler.waitFor(30000));
      // The last command the server received is the debug run.
      String command = ourServer.commands.get(ourServer.commands.size() - 1);
      String port = commandLine.getParametersList().getParamsGroup("Debugger").getParameters().get(4);
      assertTrue(command, command.endsWith(PYTHON + " -u " + data.getHelpersPath() + "/pydev/pydevd.py --client localhost --port " + port +
                                           " --file " + remote + "/hello.py"));
      ourManager.runRemoteProcess(null, data, new PathMappingSettings(), new String[]{"true"}, null, false); // a round trip
      // Binding that port locally succeeds only if nothing listens there any more; otherwise this
      // throws and the test fails.
      new ServerSocket(Integer.parseInt(port), 1, InetAddress.getLoopbackAddress()).close(); // the run's tunnel is gone
    }
  }

  @Test
  public void consoleProcessAnswersAnExpression() throws Exception {
    PyRemoteSdkAdditionalData data = data(PYTHON);
    // setupMappings is given null mappings here and still returns settings for the handler.
    PathMappingSettings mappings = ourManager.setupMappings(null, data, null);
    GeneralCommandLine commandLine = new GeneralCommandLine(PYTHON, "-i");
    // The raw remote process is wrapped in a console handler with UTF-8 and the same mappings.
    Process process = ourManager.createRemoteProcess(null, data, mappings, commandLine, false);
    ProcessHandler handler = ourManager.createConsoleProcessHandler(process, data, null, null, commandLine.getCommandLineString(),
                                                                    StandardCharsets.UTF_8, mappings);
    OutputStream input = handler.getProcessInput();
    // Input is written and closed before run starts the handler, so python -i reads the
    // expression, prints 42 and exits at the end of input.
    input.write("6 * 7\n".getBytes(StandardCharsets.UTF_8));
    input.close();
    String output = run(handler);
    assertTrue(output, output.contains("42\n"));
  }

  /**
   * Writes an executable shell script under the server home's bin folder, used as the interpreter
   * path; writing the same name again replaces it.
   */
  static File interpreter(String name, String script) throws IOException {
    File file = write(new File(ourServer.home, "bin/" + name), "#!/bin/sh\n" + script + "\n");
    // The server can only launch the script if the executable bit was set.
    assertTrue(file.setExecutable(true));
    return file;
  }

  @Test
  public void librarySourcesAndSkeletonsComeFromTheRemoteInterpreter() throws Exception {
    // The wrapper runs the real interpreter with -S, so the site module is not imported and
    // site-packages stay out of sys.path.
    File python = interpreter("python", "exec " + PYTHON + " -S \"$@\"");
    // The stdlib folder comes from the local python, since the server's files are this machine's
    // files.
    String stdlib = new BufferedReader(new InputStreamReader(new ProcessBuilder(PYTHON, "-S", "-c", "import os; print(os.path.dirname(os.__file__))")
                                                               .start().getInputStream())).readLine();
    PyRemoteSdkAdditionalData data = data(python.getPath());
    PyRemoteInterpreterFactory factory = new PyRemoteInterpreterFactory();
    Sdk sdk = factory.createRemoteSdk(null, data, "p3", Collections.<Sdk>emptyList());
    // The remote skeleton folder, computed for the server's helpers folder; a skeleton file is
    // placed there for initSdk to fetch.
    String remoteSkeletons = PythonSdkType.getSkeletonsPath(ourServer.home + "/.python_helpers", sdk.getHomePath());
    write(new File(remoteSkeletons, "_socket.py"), "class socket: pass\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("p3").toString());

    // initSdk is expected to copy os.py into the local sources folder and leave sources.zip there.
    // It must also fetch the skeleton and record the stdlib and remote skeleton folders as remote
    // roots, in that order.
    factory.initSdk(sdk, project, null);
    File sources = new File(PySdkUtil.getRemoteSourcesLocalPath(sdk.getHomePath()));
    String skeletons = PyRemoteInterpreterFactory.getSkeletonsPath(sdk);
    File os = new File(sources, "os.py");
    assertArrayEquals(Files.readAllBytes(new File(stdlib, "os.py").toPath()), Files.readAllBytes(os.toPath()));
    assertTrue(new File(skeletons, "_socket.py").isFile() && new File(sources, "sources.zip").isFile());
    assertEquals(Arrays.asList(stdlib, remoteSkeletons), new ArrayList<String>(data.getRemoteRoots()));
    PathMappingSettings mappings = ourManager.setupMappings(null, data, null);
    // The mappings convert both ways: the local source copy to the stdlib file, and the remote
    // skeleton to the local skeleton folder.
    assertEquals(stdlib + "/os.py", mappings.convertToRemote(os.getPath()));
    assertEquals(skeletons + "/_socket.py", mappings.convertToLocal(remoteSkeletons + "/_socket.py"));

    // zip mode refused: what is missing locally comes file by file
    interpreter("python", "case \"$*\" in *' -z '*) exit 3;; esac\nexec " + PYTHON + " -S \"$@\"");
    // With os.py deleted locally, the second initSdk must bring it back even though the rewritten
    // wrapper exits 3 on any call containing " -z ".
    assertTrue(os.delete());
    factory.initSdk(sdk, project, null);
    assertArrayEquals(Files.readAllBytes(new File(stdlib, "os.py").toPath()), Files.readAllBytes(os.toPath()));
  }

  @Test
  public void generatorListingIsReadUpToEndWithMissingSizesAsNoneAndBrokenLinesLeftOut() throws Exception {
    // Scripted generator output: version 1.0, a.py with size 5, b.py without a size, a line
    // without tabs, c.py with a non-numeric size, END, then d.py, which must be ignored.
    File listing = interpreter("listing", "printf '1.0\\n/r/a.py\\t/r\\t5\\n/r/b.py\\t/r\\n/r/broken\\n/r/c.py\\t/r\\tx\\nEND\\n/r/d.py\\t/r\\t1\\n'");
    PyRemoteSdkAdditionalData data = data(listing.getPath());
    data.setHelpersPath(ourServer.home + "/.python_helpers");
    Sdk sdk = new PyRemoteInterpreterFactory().createRemoteSdk(null, data, "listing", Collections.<Sdk>emptyList());
    File local = Files.createTempDirectory("listed").toFile();
    // Local copies: a.py has the listed size of 5 bytes, while b.py and c.py are empty.
    write(new File(local, "a.py"), "12345");
    write(new File(local, "b.py"), "");
    write(new File(local, "c.py"), "");
    List<PyRemoteTransfer.SourceItem> items = new PyRemoteSkeletonGenerator(null, null, local.getPath(), sdk).listSources(sdk, "/r");
    List<String> listed = new ArrayList<String>();
    for (PyRemoteTransfer.SourceItem item : items) {
      listed.add(item.getPath() + " " + item.getRootPath() + " " + item.getModule() + " " + item.shouldCopy(local.getPath()));
    }
    // The tab-less line and d.py after END are dropped; each module is its path relative to /r,
    // and shouldCopy is false for all three.
    assertEquals(Arrays.asList("/r/a.py /r /a.py false", "/r/b.py /r /b.py false", "/r/c.py /r /c.py false"), listed);

    // An interpreter that prints to stderr and exits 2 must make listSources throw.
    data = data(interpreter("broken", "echo 'no such module' >&2; exit 2").getPath());
    data.setHelpersPath(ourServer.home + "/.python_helpers");
    sdk = new PyRemoteInterpreterFactory().createRemoteSdk(null, data, "broken", Collections.<Sdk>emptyList());
    try {
      new PyRemoteSkeletonGenerator(null, null, local.getPath(), sdk).listSources(sdk, "/r");
      fail();
    }
    catch (InvalidSdkException e) {
      // The message must carry the exit code and the stderr text framed between dashed lines.
      assertTrue(e.getMessage(), e.getMessage().contains(", exit code 2, stderr: \n-----\nno such module\n-----"));
    }
  }

  @Test
  public void remoteRootDeploymentServerAndCopyFromRemote() throws Exception {
    final File local = Files.createTempDirectory("p4").toFile().getCanonicalFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(local.getPath());
    File remote = new File(ourServer.home, "site");
    write(new File(remote, "pkg/mod.py"), "x = 1\n");
    final PyRemoteSdkAdditionalData data = data(PYTHON);
    // The dialog result comes back through a FutureTask run on the EDT, so get() below blocks
    // until OK is pressed.
    FutureTask<RemoteProjectSettings> dialog =
      new FutureTask<RemoteProjectSettings>(() -> ourManager.showRemoteProjectSettingsDialog(project.getBaseDir(), data));
    SwingUtilities.invokeLater(dialog);
    answer("Remote Project Root", "OK", "Remote project root:", remote.getPath(), "Deployment server:", "test deployment");
    RemoteProjectSettings settings = dialog.get();
    assertEquals(remote.getPath(), settings.getRemoteRoot());

    ourManager.createDeployment(project, project.getBaseDir(), settings, data);
    // Called a second time; the check below expects one server with that name, so the repeat must
    // not add another.
    ourManager.createDeployment(project, project.getBaseDir(), settings, data);
    List<WebServerConfig> servers = new ArrayList<WebServerConfig>();
    for (WebServerConfig server : WebServersConfigManager.getInstance().getServers(true)) {
      if ("test deployment".equals(server.getName())) servers.add(server);
    }
    assertEquals(1, servers.size());
    // Credentials looked up by the server id carry the test server's port.
    RemoteCredentials credentials = ourManager.getCredentialsBySftpServerId(servers.get(0).getId());
    assertEquals(ourServer.getPort(), credentials.getPort());
    // There must be exactly one mapping, from the local project folder to the remote root.
    List<DeploymentPathMapping> mappings = PublishConfig.getInstance(project).getPathMappings(servers.get(0).getId());
    assertEquals(1, mappings.size());
    assertEquals(local.getPath(), mappings.get(0).getLocalPath());
    assertEquals(remote.getPath(), mappings.get(0).getDeployPath());

    // Copies the remote tree into the local project through the given mapping, so pkg/mod.py must
    // arrive with its content.
    ourManager.copyFromRemote(project, data, Collections.singletonList(new PathMappingSettings.PathMapping(local.getPath(), remote.getPath())));
    assertEquals("x = 1\n", new String(Files.readAllBytes(new File(local, "pkg/mod.py").toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void vagrantCredentialsRunTheScript() throws Exception {
    List<String> shown = new ArrayList<String>();
    // Records each message shown and answers OK.
    Messages.setTestDialog(message -> shown.add(message) ? Messages.OK : Messages.OK);
    VagrantBasedCredentialsHolder holder = new VagrantBasedCredentialsHolder(Files.createTempDirectory("vagrant").toString());
    try {
      // Before the properties below are set and the status check and run are done, the credentials
      // are null and exactly one message is shown.
      assertNull(ourManager.getVagrantRemoteCredentials(holder));
      assertEquals(Collections.singletonList("Vagrant support is not available."), shown);

      // Set before checkVagrantStatus and runVagrant; afterwards the credentials' port must equal
      // the test server's port.
      System.setProperty("vagrant.ssh.port", String.valueOf(ourServer.getPort()));
      System.setProperty("vagrant.ssh.user", SshTestServer.USER);
      System.setProperty("vagrant.ssh.password", SshTestServer.PASSWORD);
      ourManager.checkVagrantStatus(holder);
      ourManager.runVagrant(holder.getVagrantFolder());
      assertEquals(ourServer.getPort(), ourManager.getVagrantRemoteCredentials(holder).getPort());
      Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("p5").toString());
      List<Sdk> sdks = new ArrayList<Sdk>();
      SwingUtilities.invokeLater(() -> ourManager.addRemoteSdk(project, null, new ArrayList<Sdk>(), sdks::add));
      // "Fill from vagrant config" is pressed first, then OK in a dialog with the same title; the
      // resulting SDK must pass the shared script run.
      answer("Configure Remote Python Interpreter", "Fill from vagrant config");
      answer("Configure Remote Python Interpreter", "OK");
      onEdt(() -> null);
      runScriptRemotely((PyRemoteSdkAdditionalData)sdks.get(0).getSdkAdditionalData(), "p5");
    }
    finally {
      System.clearProperty("vagrant.ssh.port");
      // Clears the test dialog so later tests no longer get the recording answer.
      Messages.setTestDialog(null);
    }
  }
}
