/*
 * Runs RemoteSdkUtil against a real local SshTestServer that is started once for the whole class.
 * The tests cover the connection-test messages, creation of the helpers folder, the password
 * prompt after a failed login, how a remote command line is built from the working directory,
 * environment and sudo, and the remote writability check. answerPrompts swaps message and input
 * dialogs for recorders with fixed answers, and the @After method removes them so no answers carry
 * into the next test.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import org.apache.commons.vfs2.FileSystemException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RemoteSdkJobsTest {
  /**
   * Shared by every test, so its recorded commands and session count keep growing across tests.
   * Tests therefore read only the latest entry or a difference.
   */
  public static SshTestServer ourServer;
  /**
   * Message texts shown through the test dialog, in order. JUnit creates a new instance per test,
   * so the list starts empty each time.
   */
  private final List<String> myShown = new ArrayList<String>();
  private final List<String> myPrompts = new ArrayList<String>();

  @BeforeClass
  public static void startServer() throws IOException {
    ourServer = new SshTestServer();
  }

  @AfterClass
  public static void stopServer() throws IOException {
    ourServer.stop();
  }

  @After
  public void resetDialogs() {
    Messages.setTestDialog(null);
    Messages.setTestInputDialog(null);
  }

  private void answerPrompts(final String answer) {
    // Every confirmation dialog is recorded and answered with OK.
    Messages.setTestDialog(message -> {
      myShown.add(message);
      return Messages.OK;
    });
    // Every input prompt is recorded and answered with the fixed answer, which can be null.
    Messages.setTestInputDialog(message -> {
      myPrompts.add(message);
      return answer;
    });
  }

  static String readAll(InputStream stream) throws IOException {
    StringBuilder result = new StringBuilder();
    byte[] buffer = new byte[4096];
    // Stops when read returns -1 at end of stream. Each chunk is decoded from UTF-8 on its own and
    // appended.
    for (int n; (n = stream.read(buffer)) > 0; ) {
      result.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
    }
    return result.toString();
  }

  @Test
  public void testConnectionReportsSuccessOrTheFailure() {
    answerPrompts(null);
    JPanel component = new JPanel();
    // The right password gives true and a wrong one gives false; each result also adds one message
    // to myShown.
    assertTrue(RemoteSdkUtil.testConnection(component, (RemoteSdkCredentials)ourServer.credentials(SshTestServer.PASSWORD, "/bin/sh"), true));
    assertFalse(RemoteSdkUtil.testConnection(component, (RemoteSdkCredentials)ourServer.credentials("wrong", "/bin/sh"), true));
    SshTestServer.Data noHost = ourServer.credentials(SshTestServer.PASSWORD, "/bin/sh");
    // An empty host must fail without reaching the server, which the unchanged session count below
    // confirms.
    noHost.setHost("");
    int sessions = ourServer.sessions.get();
    assertFalse(RemoteSdkUtil.testConnection(component, (RemoteSdkCredentials)noHost, true));
    assertEquals(sessions, ourServer.sessions.get());
    // Success, then auth failure (with the shortened "Auth fail" text), then the missing host, in
    // the order the calls were made.
    assertEquals(Arrays.asList("Successfully connected to 127.0.0.1", "Failed to connect to 127.0.0.1:\nAuth fail",
                               "Failed to connect to :\nHost is not specified"), myShown);
  }

  @Test
  public void checkCreatesTheHelpersFolderAndChecksTheInterpreter() throws Exception {
    File helpers = new File(ourServer.home, ".helpers");
    SshTestServer.Data data = ourServer.credentials(SshTestServer.PASSWORD, "/bin/sh");
    final Ref<RemoteSdkCredentials> updated = new Ref<RemoteSdkCredentials>();
    assertTrue(RemoteSdkUtil.testConnectionAndCreateHelpersPath(null, null, data, "Check", updated::set));
    // With no helpers path set, the default ".helpers" is created under the remote home and
    // written back into the data.
    assertEquals(helpers.getPath(), data.getHelpersPath());
    assertTrue(helpers.isDirectory());
    // The callback receives the very data object that was passed in, not a copy.
    assertSame(data, updated.get());

    // the name is taken by a file: the next one is used
    assertTrue(helpers.delete() && helpers.createNewFile());
    // Clearing the path makes a new one be chosen. Because ".helpers" is now a plain file, the
    // result is ".helpers_1".
    data.setHelpersPath("");
    assertTrue(RemoteSdkUtil.testConnectionAndCreateHelpersPath(null, null, data, "Check", updated::set));
    assertEquals(helpers.getPath() + "_1", data.getHelpersPath());
    assertTrue(new File(helpers.getPath() + "_1").isDirectory());

    try {
      // A missing interpreter fails with a FileSystemException that names the path.
      RemoteSdkUtil.testConnectionAndCreateHelpersPath(null, null, ourServer.credentials(SshTestServer.PASSWORD, "/no/python"), "Check", updated::set);
      fail();
    }
    catch (FileSystemException e) {
      assertEquals("Interpreter '/no/python' doesn't exist on remote server", e.getMessage());
    }
  }

  @Test
  public void authFailAsksForThePasswordAgain() throws Exception {
    // The first login uses a wrong password. The prompt is answered with the right one, the check
    // succeeds, and the new password is stored in the data.
    answerPrompts(SshTestServer.PASSWORD);
    SshTestServer.Data data = ourServer.credentials("wrong", "/bin/sh");
    assertTrue(RemoteSdkUtil.checkRemoteConnection(null, null, data));
    assertEquals(SshTestServer.PASSWORD, data.getPassword());
    // Exactly one prompt was shown, and its text names user@host:port.
    assertEquals(Collections.singletonList("Password for tester@127.0.0.1:" + ourServer.getPort() + ":"), myPrompts);

    // When the prompt is answered with null, the check gives up with "Can't connect to remote
    // host.".
    answerPrompts(null);
    try {
      RemoteSdkUtil.checkRemoteConnection(null, null, ourServer.credentials("wrong", "/bin/sh"));
      fail();
    }
    catch (RemoteSdkException e) {
      assertEquals("Can't connect to remote host.", e.getMessage());
    }
  }

  @Test
  public void remoteCommandRunsInTheDirectoryWithTheVariablesAndSudo() throws Exception {
    File sudo = new File(ourServer.bin, "sudo");
    // A fake sudo placed in the server's bin, which comes first on PATH. It exits with 2 unless
    // its first three arguments are "-S", "-p" and an empty string. It then reads one password
    // line from stdin, echoes it, drops those three arguments and runs the rest.
    Files.write(sudo.toPath(), ("#!/bin/sh\n[ \"$1 $2 $3\" = \"-S -p \" ] || exit 2\nread password\necho \"sudo password: $password\"\n" +
                                "shift 3\nexec \"$@\"\n").getBytes(StandardCharsets.UTF_8));
    assertTrue(sudo.setExecutable(true));
    // The directory name contains a space, so the cd only works if the path is quoted.
    File workDir = Files.createTempDirectory("work dir").toFile();
    SshRemoteSession session = RemoteSdkUtil.createRemoteSession(null, ourServer.credentials(SshTestServer.PASSWORD, "/bin/sh"));
    try {
      GeneralCommandLine commandLine = new GeneralCommandLine();
      commandLine.setExePath("/bin/sh");
      commandLine.addParameters("-c", "pwd && printenv FOO");
      commandLine.setWorkDirectory(workDir);
      commandLine.getEnvironment().put("FOO", "a \"b\" $c");
      JschProcess process = RemoteSdkUtil.createRemoteProcess(session, commandLine, false, false, true);
      // pwd prints the work directory and printenv prints FOO exactly, so quotes and $ reach the
      // remote side unchanged.
      assertEquals(workDir.getPath() + "\na \"b\" $c\n", readAll(process.getInputStream()));
      assertEquals(0, process.waitFor());

      answerPrompts("root password");
      // With sudo on, the output starts with the prompted password passed through the fake sudo,
      // and pwd prints the server home. The work directory is not applied in this call.
      process = RemoteSdkUtil.createRemoteProcess(session, commandLine, false, true, false);
      assertEquals("sudo password: root password\n" + ourServer.home + "\na \"b\" $c\n", readAll(process.getInputStream()));
      assertEquals(0, process.waitFor());
    }
    finally {
      session.disconnect();
    }
  }

  @Test
  public void commandLineIsCdThenSudoThenEnvThenTheCommand() throws Exception {
    SshRemoteSession session = RemoteSdkUtil.createRemoteSession(null, ourServer.credentials(SshTestServer.PASSWORD, "/bin/sh"));
    try {
      GeneralCommandLine commandLine = new GeneralCommandLine();
      commandLine.setExePath("/bin/echo");
      commandLine.addParameter("x");
      commandLine.setWorkDirectory("/tmp");
      commandLine.getEnvironment().put("PATH", "/opt/bin");
      commandLine.getEnvironment().put("A", "a\"b$c`d`\\");
      answerPrompts("root password");
      RemoteSdkUtil.createRemoteProcess(session, commandLine, false, true, true).waitFor();
      // The last raw command the server received, which is the one this call built.
      String command = ourServer.commands.get(ourServer.commands.size() - 1);
      // The prefix order is cd into the quoted directory, then sudo -S -p with an empty prompt,
      // then env with quoted assignments.
      assertTrue(command, command.startsWith("cd \"/tmp\"; sudo -S -p '' env \""));
      // Quotes, $, backquotes and backslashes are each escaped with a backslash: a"b$c`d`\ becomes
      // "a\"b\$c\`d\`\\". JETBRAINS_REMOTE_RUN=1 is always added.
      assertTrue(command, command.contains(" \"A\"=\"a\\\"b\\$c\\`d\\`\\\\\" ") && command.contains(" \"JETBRAINS_REMOTE_RUN\"=\"1\""));
      // With the parent environment passed, the given PATH is put in front of the remote $PATH,
      // and the command ends with the executable and its arguments.
      assertTrue(command, command.contains("\"PATH\"=\"/opt/bin:$PATH\"") && command.endsWith(" /bin/echo x"));

      // without the parent environment only the variables given exist, PATH included
      commandLine.setPassParentEnvironment(false);
      RemoteSdkUtil.createRemoteProcess(session, commandLine, false, false, false).waitFor();
      command = ourServer.commands.get(ourServer.commands.size() - 1);
      // env -i clears the remote environment, so PATH is exactly the given value with no $PATH
      // appended.
      assertTrue(command, command.startsWith("env -i \"") && command.contains("\"PATH\"=\"/opt/bin\""));
    }
    finally {
      session.disconnect();
    }
  }

  @Test
  public void writableOnlyWithOwnerWriteAndAnOwnerOtherThanRoot() throws Exception {
    Path writable = new File(ourServer.home, "writable.txt").toPath();
    Path readOnly = new File(ourServer.home, "read-only.txt").toPath();
    for (Path file : Arrays.asList(writable, readOnly)) {
      Files.write(file, new byte[0]);
      // A file created as root is handed to uid 65534, so the writable case tests an owner other
      // than root.
      if ((Integer)Files.getAttribute(file, "unix:uid") == 0) {
        Files.setAttribute(file, "unix:uid", 65534);
      }
    }
    Files.setPosixFilePermissions(writable, PosixFilePermissions.fromString("rw-r--r--"));
    Files.setPosixFilePermissions(readOnly, PosixFilePermissions.fromString("r--r--r--"));
    SshTestServer.Data data = ourServer.credentials(SshTestServer.PASSWORD, "/bin/sh");
    // Owner write permission gives true. A system file, a read-only file and a missing path all
    // give false.
    assertTrue(RemoteSdkUtil.ensureCanWriteFile(ConnectionOwnerFactory.createConnectionOwner(null), data, writable.toString()));
    assertFalse(RemoteSdkUtil.ensureCanWriteFile(ConnectionOwnerFactory.createConnectionOwner(null), data, "/etc/passwd"));
    assertFalse(RemoteSdkUtil.ensureCanWriteFile(ConnectionOwnerFactory.createConnectionOwner(null), data, readOnly.toString()));
    assertFalse(RemoteSdkUtil.ensureCanWriteFile(ConnectionOwnerFactory.createConnectionOwner(null), data, ourServer.home + "/missing"));
  }
}
