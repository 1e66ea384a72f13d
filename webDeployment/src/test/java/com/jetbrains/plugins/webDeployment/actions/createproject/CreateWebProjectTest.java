/*
 * Exercises the create-project-from-web-server flow against an embedded SSHD SFTP server, which is
 * started once per class and serves a temporary root holding site/index.html and
 * site/css/style.css. startServer must run first, because server() reads the port the server
 * actually bound. onEdt, waitForWindow, find and field drive Swing from the test thread. A click
 * that opens a new window is posted with invokeLater, so the test thread stays free to poll for
 * that window, while other UI work runs synchronously on the EDT.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.idea.Main;
import com.intellij.ide.wizard.AbstractWizardStepEx.CommitType;
import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileSystemException;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The welcome-screen action, its wizard and the download, against an SFTP server on 127.0.0.1 whose root is a
 * temporary folder holding "site" (index.html, css/style.css).
 */
public class CreateWebProjectTest {
  /**
   * Label of the welcome-screen button; the first test checks it is absent under the "default"
   * platform prefix and present under "web".
   */
  private static final String TEXT = "Create New Project from Existing Files on a Web Server";
  /**
   * Shared by all tests; started in startServer and stopped in stopServer.
   */
  private static SshServer ourServer;
  private static File ourRoot;
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws Exception {
    System.setProperty("idea.config.path", Files.createTempDirectory("config").toString());
    ourRoot = Files.createTempDirectory("sftp").toFile();
    write(new File(ourRoot, "site/index.html"), "<html/>");
    write(new File(ourRoot, "site/css/style.css"), "body {}");
    ourServer = SshServer.setUpDefaultServer();
    ourServer.setHost("127.0.0.1");
    // Port 0 lets the OS choose a free port, which server() later reads back through getPort.
    ourServer.setPort(0);
    ourServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    // Only tester/secret authenticates, so configs built with the password "wrong" are refused at
    // login.
    ourServer.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
    ourServer.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    // The SFTP view is rooted at ourRoot, so the remote path "/site" maps to ourRoot/site.
    ourServer.setFileSystemFactory(new VirtualFileSystemFactory(ourRoot.toPath()));
    ourServer.start();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    ourServer.stop(true);
    // Removes the platform prefix that the welcome test sets, so it does not carry over.
    System.clearProperty("idea.platform.prefix");
  }

  private static void write(File file, String text) throws Exception {
    // Creates missing parent folders such as site/css; the mkdirs result is ignored.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Builds an SFTP config aimed at the embedded server; a null password leaves the password unset.
   */
  private static WebServerConfig server(String name, String password) {
    WebServerConfig server = new WebServerConfig(name);
    server.getFileTransferConfig().setAccessType(AccessType.SFTP);
    server.getFileTransferConfig().setHost("127.0.0.1");
    server.getFileTransferConfig().setPort(ourServer.getPort());
    server.getFileTransferConfig().setUserName("tester");
    if (password != null) server.getFileTransferConfig().setPassword(password, true);
    return server;
  }

  /**
   * Runs the callable on the EDT and blocks until it finishes; task.get rethrows any failure
   * inside it, wrapped in an ExecutionException, so the test still fails.
   */
  public static <T> T onEdt(Callable<T> callable) throws Exception {
    FutureTask<T> task = new FutureTask<T>(callable);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /**
   * Polls up to 200 times at 50 ms (about 10 s). Windows that are neither Frame nor Dialog get the
   * title "", so they match only an empty prefix.
   */
  public static <T extends Window> T waitForWindow(Class<T> type, String titlePrefix) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      for (Window window : Window.getWindows()) {
        String title = window instanceof Frame ? ((Frame)window).getTitle() : window instanceof java.awt.Dialog ? ((java.awt.Dialog)window).getTitle() : "";
        if (type.isInstance(window) && window.isShowing() && title.startsWith(titlePrefix)) return type.cast(window);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no window " + titlePrefix);
  }

  /**
   * Depth-first search returning the first visible component of the given type whose label or
   * button text equals text; a null text accepts any text. The search also descends into
   * containers that did not match.
   */
  public static <T extends Component> T find(Container root, Class<T> type, String text) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && c.isVisible() &&
          (text == null || text.equals(c instanceof JLabel ? ((JLabel)c).getText() : ((AbstractButton)c).getText()))) {
        return type.cast(c);
      }
      if (c instanceof Container) {
        T found = find((Container)c, type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Resolves an input by the label attached to it via setLabelFor rather than by its own
   * properties.
   */
  public static JTextComponent field(Container root, String label) {
    return (JTextComponent)find(root, JLabel.class, label).getLabelFor();
  }

  @Test
  public void welcomeActionDownloadsTheRemoteFolderIntoANewProject() throws Exception {
    // The stored password is deliberately wrong; the test input dialog below answers any password
    // prompt with "secret".
    final WebServerConfig server = server("site server", "wrong");
    WebServersConfigManager.getInstance().addServer(server);
    Messages.setTestInputDialog(message -> "secret");
    final File folder = new File(myTemp.getRoot(), "site-project");

    // Under the "default" prefix the welcome screen must not offer the action.
    System.setProperty("idea.platform.prefix", "default");
    JFrame welcome = onEdt(Main::showWelcome);
    assertNull(onEdt(() -> find(welcome, JButton.class, TEXT)));
    onEdt(() -> {
      welcome.dispose();
      return null;
    });

    System.setProperty("idea.platform.prefix", "web");
    final JFrame welcome2 = onEdt(Main::showWelcome);
    // Posted with invokeLater instead of onEdt because the click opens the wizard; waitForWindow
    // then polls for it.
    SwingUtilities.invokeLater(find(welcome2, JButton.class, TEXT)::doClick);
    final Window wizard = waitForWindow(Window.class, "Create Project from Web Server");
    onEdt(() -> {
      find(wizard, JList.class, null).setSelectedValue(server, false);
      find(wizard, JButton.class, "Next").doClick();
      return null;
    });
    SwingUtilities.invokeLater(find(wizard, JButton.class, "...")::doClick);
    // The first "Select Remote Folder" window is cancelled; a second click on "..." opens it
    // again, and that window is the one used.
    final Window refused = waitForWindow(Window.class, "Select Remote Folder");
    onEdt(() -> {
      find(refused, JButton.class, "Cancel").doClick();
      return null;
    });
    SwingUtilities.invokeLater(find(wizard, JButton.class, "...")::doClick);
    final Window browser = waitForWindow(Window.class, "Select Remote Folder");
    onEdt(() -> {
      JTree tree = find(browser, JTree.class, null);
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
      // Selects the root's first child, which the field check that follows expects to be "/site".
      tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)root.getFirstChild()).getPath()));
      find(browser, JButton.class, "OK").doClick();
      return null;
    });
    onEdt(() -> {
      assertEquals("/site", field(wizard, "Remote folder:").getText());
      find(wizard, JButton.class, "Next").doClick();
      // Finish without a project folder must not close the wizard; the prompt label must appear
      // instead.
      find(wizard, JButton.class, "Finish").doClick();
      assertNotNull(find(wizard, JLabel.class, "Specify the project folder"));
      field(wizard, "Project folder:").setText(folder.getPath());
      find(wizard, JButton.class, "Finish").doClick();
      return null;
    });
    // The new project's frame title begins with the project folder's name.
    JFrame projectFrame = waitForWindow(JFrame.class, "site-project");
    assertFalse(wizard.isShowing());
    // Opening the project must dispose the welcome frame.
    assertFalse(welcome2.isDisplayable());
    assertEquals("<html/>", read(new File(folder, "index.html")));
    assertEquals("body {}", read(new File(folder, "css/style.css")));
    // Takes the new project to be the only open project.
    Project project = ProjectManager.getInstance().getOpenProjects()[0];
    assertEquals(folder.getPath(), project.getBasePath());
    onEdt(() -> {
      projectFrame.dispose();
      return null;
    });
    ProjectManager.getInstance().closeProject(project);
  }

  @Test
  public void stepsRefuseMissingOrUnusableInput() throws Exception {
    CreateProjectModel model = new CreateProjectModel();
    ChooseServerStep serverStep = new ChooseServerStep(model);
    // An empty host must be refused at commit with a message prefixed by the server name.
    WebServerConfig noHost = server("no host", "secret");
    noHost.getFileTransferConfig().setHost("");
    WebServersConfigManager.getInstance().addServer(noHost);
    // A server without file-transfer settings must be left out of the list, which the loop below
    // checks.
    WebServersConfigManager.getInstance().addServer(new WebServerConfig("web address only"));
    // The component is built before _init so the step's list exists when it is filled.
    serverStep.getComponent();
    serverStep._init();
    JList<?> servers = find(serverStep.getComponent(), JList.class, null);
    // With nothing selected yet, commit must fail.
    assertCommitFails(serverStep, "Select a deployment server");
    for (int i = 0; i < servers.getModel().getSize(); i++) {
      assertNotEquals("web address only", servers.getModel().getElementAt(i).toString());
    }
    servers.setSelectedValue(noHost, false);
    assertCommitFails(serverStep, "no host: Host is not specified");

    ChooseRemoteFolderStep remoteStep = new ChooseRemoteFolderStep(model);
    assertCommitFails(remoteStep, "Specify the remote folder");
    field(remoteStep.getComponent(), "Remote folder:").setText("site");
    // A relative path such as "site" is refused.
    assertCommitFails(remoteStep, "The remote folder should be an absolute path");

    ChooseLocalFolderStep localStep = new ChooseLocalFolderStep(model);
    // The file makes the temp root non-empty; the path of that file, which is not a folder, gets
    // the same message.
    myTemp.newFile("taken");
    field(localStep.getComponent(), "Project folder:").setText(myTemp.getRoot().getPath());
    assertCommitFails(localStep, "'" + myTemp.getRoot() + "' is not an empty folder");
    field(localStep.getComponent(), "Project folder:").setText(new File(myTemp.getRoot(), "taken").getPath());
    assertCommitFails(localStep, "'" + new File(myTemp.getRoot(), "taken") + "' is not an empty folder");
    // Going back must not validate: any exception here fails the test.
    localStep.commit(CommitType.Prev);
  }

  /**
   * Builds the component before committing. The AssertionError from fail is not a
   * CommitStepException, so a successful commit escapes the catch and fails the test.
   */
  private static void assertCommitFails(BaseStep step, String message) {
    step.getComponent();
    try {
      step.commit(CommitType.Next);
      fail("committed");
    }
    catch (CommitStepException e) {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void downloadReportsAMissingFolderAndARefusedLogin() throws Exception {
    File folder = new File(myTemp.getRoot(), "project");
    try {
      // Points at a file rather than a folder; the message must name the server.
      CreateWebProjectWizard.download(server("site server", "secret"), "/site/index.html", folder, new ProgressIndicator());
      fail();
    }
    catch (FileSystemException e) {
      assertEquals("'/site/index.html' is not a folder on site server", PublishUtils.getMessage(e, true));
    }
    try {
      CreateWebProjectWizard.download(server("site server", "wrong"), "/site", folder, new ProgressIndicator());
      fail();
    }
    catch (FileSystemException e) {
      // A regex is needed because the URL contains the random port.
      assertTrue(PublishUtils.getMessage(e, true), PublishUtils.getMessage(e, true).matches("Could not connect to SFTP server at \"sftp://127.0.0.1:.*: Auth fail.*"));
    }
    // Neither failed download may leave the project folder behind.
    assertFalse(folder.exists());
  }
}
