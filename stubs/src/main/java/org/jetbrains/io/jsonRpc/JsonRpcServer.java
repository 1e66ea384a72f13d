// Stand-in for the host platform's JsonRpcServer: JSON-RPC over a WebSocket client.
package org.jetbrains.io.jsonRpc;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.openapi.util.AsyncResult;

import org.jetbrains.io.webSocket.Client;
import org.jetbrains.io.webSocket.ExceptionHandlerImpl;
import org.jetbrains.io.webSocket.MessageServer;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class JsonRpcServer implements MessageServer {
  private final Gson myGson = new Gson();
  private final AtomicInteger myLastId = new AtomicInteger();
  private final Map<Integer, AsyncResult<Object>> myCallbacks = new ConcurrentHashMap<Integer, AsyncResult<Object>>();
  private final Map<String, Object> myDomains = new ConcurrentHashMap<String, Object>();
  protected final ExceptionHandlerImpl myExceptionHandler;

  public JsonRpcServer(ExceptionHandlerImpl exceptionHandler) {
    myExceptionHandler = exceptionHandler;
  }

  public void registerDomain(String name, Object domain, boolean overridable) {
    if (overridable) myDomains.putIfAbsent(name, domain);
    else myDomains.put(name, domain);
  }

  @SuppressWarnings("unchecked")
  public <T> AsyncResult<T> call(Client client, String domain, String command, Object... args) {
    AsyncResult<Object> result = new AsyncResult<Object>();
    int id = myLastId.incrementAndGet();
    myCallbacks.put(id, result);
    client.send(message(id, domain, command, args));
    return (AsyncResult<T>)(AsyncResult<?>)result;
  }

  public void send(Client client, String domain, String command, Object... args) {
    client.send(message(-1, domain, command, args));
  }

  private String message(int id, String domain, String command, Object[] args) {
    JsonObject message = new JsonObject();
    if (id != -1) message.addProperty("id", id);
    message.addProperty("domain", domain);
    message.addProperty("command", command);
    JsonArray array = new JsonArray();
    for (Object arg : args) array.add(myGson.toJsonTree(arg instanceof CharSequence ? arg.toString() : arg));
    message.add("args", array);
    return myGson.toJson(message);
  }

  public void messageReceived(Client client, CharSequence text) {
    JsonObject message = JsonParser.parseString(text.toString()).getAsJsonObject();
    if (!message.has("domain")) {
      AsyncResult<Object> callback = myCallbacks.remove(message.get("id").getAsInt());
      if (callback == null) return;
      if (message.has("error")) callback.setRejected();
      else callback.setDone(message.has("result") ? myGson.fromJson(message.get("result"), Object.class) : null);
      return;
    }

    Object domain = myDomains.get(message.get("domain").getAsString());
    JsonArray args = message.has("args") ? message.getAsJsonArray("args") : new JsonArray();
    JsonObject answer = new JsonObject();
    try {
      Method method = findMethod(domain, message.get("command").getAsString(), args.size());
      Object[] values = new Object[args.size()];
      for (int i = 0; i < values.length; i++) values[i] = myGson.fromJson(args.get(i), method.getGenericParameterTypes()[i]);
      answer.add("result", myGson.toJsonTree(method.invoke(domain, values)));
    }
    catch (Exception e) {
      myExceptionHandler.exceptionCaught(e);
      answer.addProperty("error", String.valueOf(e));
    }
    JsonElement id = message.get("id");
    if (id != null) {
      answer.add("id", id);
      client.send(myGson.toJson(answer));
    }
  }

  private static Method findMethod(Object domain, String name, int parameterCount) throws NoSuchMethodException {
    if (domain != null) {
      for (Method method : domain.getClass().getMethods()) {
        if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount) return method;
      }
    }
    throw new NoSuchMethodException(name);
  }
}
