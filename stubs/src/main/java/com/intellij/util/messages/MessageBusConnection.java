// Stand-in for the host platform's MessageBusConnection: the subscriptions of one owner, dropped when it is disposed.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBusConnection implements Disposable {
  private final MessageBus myBus;
  private final Map<Topic<?>, List<Object>> myHandlers = new ConcurrentHashMap<Topic<?>, List<Object>>();

  MessageBusConnection(MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    myHandlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<Object>()).add(handler);
  }

  List<Object> getHandlers(Topic<?> topic) {
    List<Object> handlers = myHandlers.get(topic);
    return handlers != null ? handlers : new ArrayList<Object>();
  }

  public void dispose() {
    myBus.disconnect(this);
  }
}
