// Stand-in for the host platform's IdeaAwareJsonRpcServer: the JSON-RPC service that the IDE puts on a WebSocket server.
package org.jetbrains.io.jsonRpc;

import org.jetbrains.io.webSocket.ExceptionHandlerImpl;
import org.jetbrains.io.webSocket.WebSocketServer;

public class IdeaAwareJsonRpcServer extends JsonRpcServer {
  public IdeaAwareJsonRpcServer(WebSocketServer server, ExceptionHandlerImpl exceptionHandler) {
    super(exceptionHandler);
  }
}
