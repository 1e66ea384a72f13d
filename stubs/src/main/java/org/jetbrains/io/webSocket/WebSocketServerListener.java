// Stand-in for the host platform's WebSocketServerListener: a WebSocket client connected or disconnected.
package org.jetbrains.io.webSocket;

import com.intellij.util.messages.Topic;

import java.util.EventListener;
import java.util.List;
import java.util.Map;

public interface WebSocketServerListener extends EventListener {
  Topic<WebSocketServerListener> TOPIC = new Topic<WebSocketServerListener>("web socket server", WebSocketServerListener.class);

  void connected(Client client, Map<String, List<String>> parameters);

  void disconnected(Client client);
}
