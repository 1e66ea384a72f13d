/*
 * Lets the user fill a text field by browsing a remote server. A press of the field's browse
 * button asks the async producer for credentials. When the producer delivers them, a server
 * browser dialog opens over a web server built from those credentials. A confirmed path is written
 * into the field.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.AsyncProducer;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

public class RemoteBrowseActionListener implements ActionListener {
  private final TextFieldWithBrowseButton myField;
  private final String myTitle;
  private final AsyncProducer<RemoteCredentials> myCredentialsProducer;

  public RemoteBrowseActionListener(@NotNull TextFieldWithBrowseButton field, @NotNull String title,
                                    @NotNull AsyncProducer<RemoteCredentials> credentialsProducer) {
    myField = field;
    myTitle = title;
    myCredentialsProducer = credentialsProducer;
  }

  public static void addShowBrowseRemoteDialogAction(@NotNull TextFieldWithBrowseButton field, @NotNull String title,
                                                     @NotNull AsyncProducer<RemoteCredentials> credentialsProducer) {
    // The listener keeps references to the field, the title and the producer for as long as the
    // field keeps the listener.
    field.addActionListener(new RemoteBrowseActionListener(field, title, credentialsProducer));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The dialog opens only when the producer calls this consumer, which may happen after
    // actionPerformed has returned. If it never calls, nothing is shown.
    myCredentialsProducer.produce(new Consumer<RemoteCredentials>() {
      @Override
      public void consume(RemoteCredentials credentials) {
        ServerBrowserDialog dialog =
          RemoteSdkUtil.showBrowseRemoteDialog(myTitle, myField.getTextField(), false, RemoteSdkUtil.createWebServer(credentials));
        // A cancelled dialog, or one with no path chosen, leaves the field's text as it was.
        if (dialog.isOK() && dialog.getPath() != null) {
          myField.setText(dialog.getPath());
        }
      }
    });
  }
}
