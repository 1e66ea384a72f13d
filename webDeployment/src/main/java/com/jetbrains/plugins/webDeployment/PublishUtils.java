/*
 * Static helpers for connecting to a deployment server. They make sure credentials are at hand
 * before a transfer, clear a stored password after an authentication failure, and build error text
 * from file-system exceptions. Credentials are read from the server's FileTransferConfig, and
 * prompted values are written back into it.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishUtils {
  private PublishUtils() {
  }

  /**
   * Gives false only when the user cancels a prompt. Anonymous servers need nothing. For password
   * login a stored password is enough, and for key login a stored passphrase or an unencrypted key
   * is enough, unless forcePrompt is set. A prompted value is stored with the flag true.
   */
  public static boolean ensureAuthSpecified(@NotNull WebServerConfig server, @Nullable Object projectOrComponent, boolean forcePrompt) {
    FileTransferConfig config = server.getFileTransferConfig();
    if (config.isAnonymous()) {
      return true;
    }
    String target = config.getUserName() + "@" + config.getHost() + ":" + config.getPort();
    if (!config.isUseKeyPair()) {
      if (config.isPasswordSpecified() && !forcePrompt) {
        return true;
      }
      String password = Messages.showPasswordDialog("Password for " + target + ":", "Enter Password");
      if (password == null) {
        return false;
      }
      config.setPassword(password, true);
      return true;
    }
    if ((config.isPassphraseSpecified() || !isEncrypted(config.getPrivateKeyFile())) && !forcePrompt) {
      return true;
    }
    String passphrase = Messages.showPasswordDialog("Passphrase for " + config.getPrivateKeyFile() + ":", "Enter Passphrase");
    if (passphrase == null) {
      return false;
    }
    config.setPassphrase(passphrase, true);
    return true;
  }

  private static boolean isEncrypted(String privateKeyFile) {
    try {
      return KeyPair.load(new JSch(), privateKeyFile).isEncrypted();
    }
    catch (JSchException e) {
      // an unreadable key is reported when connecting
      return false;
    }
  }

  public static void forgetPasswordIfRefused(@NotNull WebServerConfig server, @NotNull Throwable error) {
    // Only a root cause whose message starts with Auth fail clears the password. valueOf turns a
    // null message into the text null, which never matches.
    if (String.valueOf(rootCause(error).getMessage()).startsWith("Auth fail")) server.getFileTransferConfig().setPassword(null, false);
  }

  private static Throwable rootCause(Throwable error) {
    while (error.getCause() != null) error = error.getCause();
    return error;
  }

  /**
   * When asked, appends the root cause's message if it has one that differs from the exception's
   * own, giving text like Could not connect: Connection refused. A null overall message gives
   * Unknown error.
   */
  @NotNull
  public static String getMessage(@NotNull FileSystemException e, boolean withCause) {
    String message = e.getMessage();
    Throwable cause = rootCause(e);
    if (withCause && cause.getMessage() != null && !cause.getMessage().equals(message)) {
      message += ": " + cause.getMessage();
    }
    return StringUtil.notNullize(message, "Unknown error");
  }
}
