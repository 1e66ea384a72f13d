// Stand-in for the host platform's MessageBus: a publisher of a topic calls every connected handler in turn.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers run at once, connection by connection in the order they connected; unlike the platform,
 * where project buses sit below the application bus, no other bus is reached.
 */
public class MessageBus {
  private final List<MessageBusConnection> myConnections = new CopyOnWriteArrayList<MessageBusConnection>();

  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = new MessageBusConnection(this);
    myConnections.add(connection);
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  public MessageBusConnection connect() {
    MessageBusConnection connection = new MessageBusConnection(this);
    myConnections.add(connection);
    return connection;
  }

  void disconnect(MessageBusConnection connection) {
    myConnections.remove(connection);
  }

  public <L> L syncPublisher(final Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(topic, args);
      for (MessageBusConnection connection : myConnections) {
        for (Object handler : connection.getHandlers(topic)) {
          try {
            method.invoke(handler, args);
          }
          catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }
      }
      return null;
    }));
  }
}
