// Stand-in for the host platform's MessageServer: a service of a WebSocket server, given every text message.
package org.jetbrains.io.webSocket;

public interface MessageServer {
  void messageReceived(Client client, CharSequence message);
}
