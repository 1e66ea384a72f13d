// Stand-in for the host platform's ExceptionHandlerImpl: told of the errors of WebSocket clients.
package org.jetbrains.io.webSocket;

import com.intellij.openapi.diagnostic.Logger;

public class ExceptionHandlerImpl {
  public void exceptionCaught(Throwable error) {
    Logger.getInstance(ExceptionHandlerImpl.class).warn(String.valueOf(error));
  }
}
