/*
 * Starts an embedded Apache SSHD server in the constructor on a port the system picks, and keeps
 * it running until stop. credentials() hands tests matching login data. Each raw command is logged
 * and then run through a shell that first moves into the home folder and puts bin in front of
 * PATH. A session listener counts every session created, and Data is a minimal credentials holder
 * that also carries the interpreter and helpers paths.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remotesdk.RemoteSdkAdditionalData;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystem;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * An SSH/SFTP server (with remote port forwarding) on 127.0.0.1 with one password user whose home is a fresh folder. Commands run in /bin/sh
 * in the home folder with its "bin" first on PATH; the commands received are recorded.
 */
public class SshTestServer {
  public static final String USER = "tester";
  public static final String PASSWORD = "secret";
  /**
   * The home folder, a "tester" folder under a fresh canonical temporary root.
   */
  public final File home;
  final File bin;
  /**
   * Server threads append to this list while tests read it, hence a copy-on-write list.
   */
  public final List<String> commands = new CopyOnWriteArrayList<String>();
  /**
   * Counts every session created, including sessions whose login then fails.
   */
  final AtomicInteger sessions = new AtomicInteger();
  private final SshServer myServer = SshServer.setUpDefaultServer();

  public SshTestServer() throws IOException {
    // The canonical path is used so that home matches what pwd prints on the server side.
    File root = Files.createTempDirectory("sshd").toFile().getCanonicalFile();
    home = new File(root, USER);
    bin = new File(home, "bin");
    bin.mkdirs();
    myServer.setHost("127.0.0.1");
    // Port 0 lets the system pick a free port; getPort returns the real one once the server has
    // started.
    myServer.setPort(0);
    myServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    // Only the single tester/secret pair is accepted.
    myServer.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
    // Accepts every forwarding request, so remote tunnels can be opened.
    myServer.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
    myServer.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory() {
      @Override
      public Command createSubsystem(ChannelSession channel) {
        return new SftpSubsystem(channel, this) {
          @Override
          public void setFileSystem(FileSystem fileSystem) {
            super.setFileSystem(fileSystem);
            // Set after the superclass call, so relative SFTP paths resolve against home and not
            // the default directory.
            defaultDir = home.toPath();
          }
        };
      }
    }));
    myServer.setCommandFactory((channel, command) -> {
      commands.add(command);
      // For example "ls" runs as "cd <home>; PATH=<home>/bin:$PATH; ls", while the log keeps just
      // "ls".
      return ProcessShellCommandFactory.INSTANCE.createCommand(channel, "cd " + home + "; PATH=" + bin + ":$PATH; " + command);
    });
    myServer.addSessionListener(new SessionListener() {
      @Override
      public void sessionCreated(Session session) {
        sessions.incrementAndGet();
      }
    });
    // Binds the port; getPort returns the real port only after this call.
    myServer.start();
  }

  public int getPort() {
    return myServer.getPort();
  }

  public void stop() throws IOException {
    myServer.stop(true);
  }

  public Data credentials(String password, String interpreterPath) {
    // A new Data object is made per call; its helpers path starts out null.
    Data data = new Data(interpreterPath);
    data.setHost("127.0.0.1");
    data.setPort(getPort());
    data.setUserName(USER);
    data.setPassword(password);
    return data;
  }

  public static class Data extends RemoteCredentialsHolder implements RemoteSdkAdditionalData {
    private final String myInterpreterPath;
    private String myHelpersPath;

    public Data(String interpreterPath) {
      myInterpreterPath = interpreterPath;
    }

    public String getInterpreterPath() {
      return myInterpreterPath;
    }

    public String getFullInterpreterPath() {
      return "ssh://" + getUserName() + "@" + getHost() + ":" + getPort() + myInterpreterPath;
    }

    public String getHelpersPath() {
      return myHelpersPath;
    }

    public void setHelpersPath(String helpersPath) {
      myHelpersPath = helpersPath;
    }

    public String getDefaultHelpersName() {
      return ".helpers";
    }

    public void completeInitialization() {
    }
  }
}
