// Stand-in for the host platform's HttpRequestHandler: an extension that answers requests to the built-in server.
package org.jetbrains.ide;

import com.intellij.openapi.extensions.ExtensionPointName;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

public abstract class HttpRequestHandler {
  public static final ExtensionPointName<HttpRequestHandler> EP_NAME = ExtensionPointName.create("com.intellij.httpRequestHandler");

  public boolean isSupported(FullHttpRequest request) {
    return true;
  }

  public abstract boolean process(QueryStringDecoder urlDecoder, FullHttpRequest request, ChannelHandlerContext context);
}
