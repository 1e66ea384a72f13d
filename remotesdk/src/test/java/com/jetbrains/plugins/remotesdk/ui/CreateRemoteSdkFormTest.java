/*
 * Drives the legacy remote-interpreter dialog through real Swing events against an SSH test server
 * started once for the class. Each test shows the dialog through showDialog and does its form work
 * inside onEdt blocks on the event thread. Modal windows are opened with invokeLater, so the test
 * thread stays free to wait for them by title. The first test fills the connection from a
 * registered deployment server and steps validation through to a valid state before checking the
 * created data. The second checks that the browse button opens the remote tree at the field's path
 * and writes the chosen file back.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.jetbrains.plugins.remotesdk.RemoteSdkJobsTest;
import com.jetbrains.plugins.remotesdk.SshTestServer;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.jetbrains.plugins.webDeployment.actions.createproject.CreateWebProjectTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CreateRemoteSdkFormTest {
  /**
   * Message texts for the dialog's lookup: the dialog titles and validation messages asserted
   * below come from here, and any key not listed looks up as null.
   */
  private static final Map<String, String> TEXTS = new HashMap<String, String>();
  static {
    TEXTS.put("remote.interpreter.configure.path.label", "Interpreter path:");
    TEXTS.put("remote.interpreter.configure.path.title", "Select Interpreter");
    TEXTS.put("remote.interpreter.configure.temp.files.path.label", "Helpers folder:");
    TEXTS.put("remote.interpreter.configure.temp.files.path.title", "Select Helpers Folder");
    TEXTS.put("remote.interpreter.default.interpreter.path", "/usr/bin/python3");
    TEXTS.put("remote.interpreter.unspecified.interpreter.path", "Specify the interpreter path");
    TEXTS.put("remote.interpreter.unspecified.temp.files.path", "Specify the helpers folder");
  }

  /**
   * Copied from RemoteSdkJobsTest after it starts the server; both tests read the port, home and
   * credentials from it.
   */
  private static SshTestServer ourServer;

  @BeforeClass
  public static void startServer() throws Exception {
    RemoteSdkJobsTest.startServer();
    ourServer = RemoteSdkJobsTest.ourServer;
  }

  @AfterClass
  public static void stopServer() throws Exception {
    RemoteSdkJobsTest.stopServer();
  }

  /**
   * Test dialog whose SDK data is plain SshTestServer.Data, so the result of createSdkData can be
   * checked field by field.
   */
  private static class Dialog extends CreateRemoteSdkDialogLegacy<SshTestServer.Data> {
    Dialog() {
      super(new JPanel(), (key, params) -> TEXTS.get(key));
      setTitle("Remote Interpreter");
    }

    @Override
    protected SshTestServer.Data doCreateSdkData(String interpreterPath) {
      return new SshTestServer.Data(interpreterPath);
    }
  }

  /**
   * Builds data for /bin/sh on port 22 and sets no host, which is why the first validation reports
   * the host; helpersPath decides whether the helpers message appears.
   */
  private static SshTestServer.Data helpers(String helpersPath) {
    SshTestServer.Data data = new SshTestServer.Data("/bin/sh");
    data.setPort(22);
    data.setHelpersPath(helpersPath);
    return data;
  }

  private static Dialog showDialog() throws Exception {
    final Dialog dialog = onEdt(Dialog::new);
    // Shown later on the event thread because a modal show would block the caller; waitForWindow
    // returns once the window with this title is up.
    SwingUtilities.invokeLater(dialog::show);
    waitForWindow(JDialog.class, "Remote Interpreter");
    return dialog;
  }

  @Test
  public void formTakesTheSettingsFillsFromAServerValidatesAndCreatesTheData() throws Exception {
    WebServerConfig server = new WebServerConfig("test server");
    server.getFileTransferConfig().setAccessType(AccessType.SFTP);
    server.getFileTransferConfig().setHost("127.0.0.1");
    server.getFileTransferConfig().setPort(ourServer.getPort());
    server.getFileTransferConfig().setUserName(SshTestServer.USER);
    // Registered before the dialog opens, so that the fill-from-server popup can list it.
    WebServersConfigManager.getInstance().addServer(server);
    final Dialog dialog = showDialog();
    final CreateRemoteSdkFormLegacy<SshTestServer.Data> form = dialog.myInterpreterForm;
    // The block returns null only because onEdt expects a result.
    onEdt(() -> {
      dialog.init(helpers("/opt/helpers"));
      assertEquals("Host is not specified", form.validateRemoteInterpreter().message);
      assertSame(field(form, "Host:"), form.validateRemoteInterpreter().component);

      find(form, AbstractButton.class, "Fill from deployment server settings").doClick();
      // Element 0 of the selected path is the popup opened by the button, and its first item is
      // clicked; it is expected to be the server registered above.
      MenuElement popup = MenuSelectionManager.defaultManager().getSelectedPath()[0];
      ((AbstractButton)popup.getSubElements()[0].getComponent()).doClick();
      assertEquals("127.0.0.1", field(form, "Host:").getText());
      assertEquals(String.valueOf(ourServer.getPort()), field(form, "Port:").getText());
      assertEquals(SshTestServer.USER, field(form, "User name:").getText());

      field(form, "Password:").setText(SshTestServer.PASSWORD);
      // Each required value is blanked in turn and gives its own message; once the interpreter,
      // helpers folder and SDK name are all set, validation returns null.
      field(form, "Interpreter path:").setText("");
      assertEquals("Specify the interpreter path", form.validateRemoteInterpreter().message);
      field(form, "Interpreter path:").setText("/usr/bin/python3");
      // The helpers path is set through updateModifiedValues rather than through a field; the
      // empty path brings up the helpers message.
      form.updateModifiedValues(helpers(""));
      assertEquals("Specify the helpers folder", form.validateRemoteInterpreter().message);
      form.updateModifiedValues(helpers("/home/tester/.helpers"));
      dialog.setSdkName("Remote Python");
      assertNull(form.validateRemoteInterpreter());
      // OK is clicked inside the block, so the dialog has closed before isOK and createSdkData are
      // checked on the test thread.
      find(dialog.getWindow(), AbstractButton.class, "OK").doClick();
      return null;
    });
    assertTrue(dialog.isOK());
    SshTestServer.Data data = dialog.createSdkData();
    assertEquals("127.0.0.1", data.getHost());
    assertEquals(ourServer.getPort(), data.getPort());
    assertEquals(SshTestServer.USER, data.getUserName());
    assertEquals(SshTestServer.PASSWORD, data.getPassword());
    assertEquals("/usr/bin/python3", data.getInterpreterPath());
    assertEquals("/home/tester/.helpers", data.getHelpersPath());
    assertEquals("Remote Python", dialog.getSdkName());
  }

  @Test
  public void browseOpensTheServerAtTheFieldsPathAndReturnsTheChosenPath() throws Exception {
    File lib = new File(ourServer.home, "lib");
    // createNewFile returns false when its file already exists, so this assertion needs a server
    // home that has no lib folder yet.
    assertTrue(lib.mkdirs() && new File(lib, "python").createNewFile() && new File(lib, "other").createNewFile());
    final Dialog dialog = showDialog();
    final JPanel form = dialog.myInterpreterForm;
    final JTextComponent interpreterField = onEdt(() -> {
      // The interpreter field starts at lib/python, the path the browser is expected to open at.
      dialog.init(ourServer.credentials(SshTestServer.PASSWORD, lib + "/python"));
      return field(form, "Interpreter path:");
    });
    // Clicked through invokeLater because the browse button opens a modal chooser; the test thread
    // then waits for it by its TEXTS title.
    SwingUtilities.invokeLater(((TextFieldWithBrowseButton)interpreterField.getParent()).getButton()::doClick);
    final JDialog browser = waitForWindow(JDialog.class, "Select Interpreter");
    onEdt(() -> {
      JTree tree = find(browser, JTree.class, null);
      TreePath selected = tree.getSelectionPath();
      assertEquals("python", ((DefaultMutableTreeNode)selected.getLastPathComponent()).getUserObject());
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)selected.getParentPath().getLastPathComponent();
      // The chooser preselects python; selecting child 0 of its parent picks the file that the
      // assertion below expects to be other.
      tree.setSelectionPath(selected.getParentPath().pathByAddingChild(parent.getChildAt(0)));
      find(browser, AbstractButton.class, "OK").doClick();
      return null;
    });
    assertEquals(lib + "/other", onEdt(interpreterField::getText));
    onEdt(() -> {
      // Closes the dialog, which this test never confirms.
      dialog.doCancelAction();
      return null;
    });
  }
}
