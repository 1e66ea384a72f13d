// Stand-in for the host platform's WebSocketServer: the connected clients and the services given their messages.
package org.jetbrains.io.webSocket;

import com.intellij.openapi.Disposable;
import com.intellij.util.messages.MessageBus;

import gnu.trove.TObjectProcedure;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSocketServer implements Disposable {
  private final MessageBus myMessageBus;
  private final ExceptionHandlerImpl myExceptionHandler;
  private final List<Client> myClients = new CopyOnWriteArrayList<Client>();
  private final Map<String, MessageServer> myServices = new ConcurrentHashMap<String, MessageServer>();

  public WebSocketServer(MessageBus messageBus, ExceptionHandlerImpl exceptionHandler) {
    myMessageBus = messageBus;
    myExceptionHandler = exceptionHandler;
  }

  public void registerService(String name, MessageServer server) {
    myServices.put(name, server);
  }

  public boolean hasClients() {
    return !myClients.isEmpty();
  }

  public void forEachClient(TObjectProcedure<Client> procedure) {
    for (Client client : myClients) {
      if (!procedure.execute(client)) return;
    }
  }

  void connected(Client client, Map<String, List<String>> parameters) {
    myMessageBus.syncPublisher(WebSocketServerListener.TOPIC).connected(client, parameters);
    myClients.add(client);
  }

  void disconnected(Client client) {
    if (myClients.remove(client)) myMessageBus.syncPublisher(WebSocketServerListener.TOPIC).disconnected(client);
  }

  void messageReceived(Client client, String message) {
    for (MessageServer service : myServices.values()) {
      try {
        service.messageReceived(client, message);
      }
      catch (Throwable e) {
        myExceptionHandler.exceptionCaught(e);
      }
    }
  }

  void exceptionCaught(Throwable error) {
    myExceptionHandler.exceptionCaught(error);
  }

  public void dispose() {
    for (Client client : myClients) client.close();
  }
}
