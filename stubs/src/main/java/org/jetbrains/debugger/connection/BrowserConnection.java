// Stand-in for the host platform's BrowserConnection: the debugger's link to a page through the browser extension.
package org.jetbrains.debugger.connection;

import com.intellij.ide.browsers.WebBrowser;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import com.intellij.util.io.socketConnection.SocketConnectionListener;

import org.jetbrains.io.webSocket.Client;
import org.jetbrains.io.webSocket.WebSocketServerListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.HyperlinkListener;

public class BrowserConnection implements Disposable {
  private final WebBrowser myBrowser;
  private final Client myClient;
  private volatile ConnectionStatus myStatus = ConnectionStatus.CONNECTED;
  private final List<SocketConnectionListener> myListeners = new CopyOnWriteArrayList<SocketConnectionListener>();

  public BrowserConnection(WebBrowser browser, final Client client) {
    myBrowser = browser;
    myClient = client;
    ApplicationManager.getApplication().getMessageBus().connect(this).subscribe(WebSocketServerListener.TOPIC, new WebSocketServerListener() {
      public void connected(Client other, Map<String, List<String>> parameters) {
      }

      public void disconnected(Client other) {
        if (other == client) setStatus(ConnectionStatus.DISCONNECTED);
      }
    });
  }

  public WebBrowser getBrowser() {
    return myBrowser;
  }

  public Client getClient() {
    return myClient;
  }

  public void addListener(final SocketConnectionListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  private void setStatus(ConnectionStatus status) {
    myStatus = status;
    for (SocketConnectionListener listener : myListeners) listener.statusChanged(status);
  }

  public State getState() {
    return new State(myStatus);
  }

  public void dispose() {
  }

  public static class State {
    private final ConnectionStatus myStatus;

    State(ConnectionStatus status) {
      myStatus = status;
    }

    public String getMessage() {
      return myStatus == ConnectionStatus.CONNECTED ? "Connected to the browser" : "Disconnected";
    }

    public HyperlinkListener getMessageLinkListener() {
      return null;
    }
  }
}
