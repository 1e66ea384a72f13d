package com.jetbrains.python.remote;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystem;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * The remote host: SSH, SFTP and remote port forwarding on 127.0.0.1 for one password user; commands run in /bin/sh in
 * the user's fresh home folder and are recorded.
 */
class PySshServer {
  static final String USER = "tester";
  static final String PASSWORD = "secret";
  final File home;
  final List<String> commands = new CopyOnWriteArrayList<String>();
  private final SshServer myServer = SshServer.setUpDefaultServer();

  PySshServer() throws IOException {
    home = Files.createTempDirectory("remote-home").toFile().getCanonicalFile();
    myServer.setHost("127.0.0.1");
    myServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    myServer.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
    myServer.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
    myServer.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory() {
      @Override
      public Command createSubsystem(ChannelSession channel) {
        return new SftpSubsystem(channel, this) {
          @Override
          public void setFileSystem(FileSystem fileSystem) {
            super.setFileSystem(fileSystem);
            defaultDir = home.toPath();
          }
        };
      }
    }));
    myServer.setCommandFactory((channel, command) -> {
      commands.add(command);
      return ProcessShellCommandFactory.INSTANCE.createCommand(channel, "cd " + home + "; " + command);
    });
    myServer.start();
  }

  PyRemoteSdkAdditionalData data(String interpreterPath) {
    PyRemoteSdkAdditionalData data = new PyRemoteSdkAdditionalData(interpreterPath);
    data.setHost("127.0.0.1");
    data.setPort(myServer.getPort());
    data.setUserName(USER);
    data.setPassword(PASSWORD);
    return data;
  }

  int getPort() {
    return myServer.getPort();
  }

  void stop() throws IOException {
    myServer.stop(true);
  }
}
