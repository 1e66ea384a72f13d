// Stand-in for the host platform's EventDispatcher: a multicaster; the stand-in adds no listeners.
package com.intellij.util;

import java.lang.reflect.Proxy;
import java.util.EventListener;

public class EventDispatcher<T extends EventListener> {
  private final T myMulticaster;

  private EventDispatcher(Class<T> listenerClass) {
    // Listener calls return null and reach no one; the platform's multicaster forwards them to its
    // listeners.
    myMulticaster = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, (proxy, method, args) ->
      method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null));
  }

  public static <T extends EventListener> EventDispatcher<T> create(Class<T> listenerClass) {
    return new EventDispatcher<T>(listenerClass);
  }

  public T getMulticaster() {
    return myMulticaster;
  }
}
