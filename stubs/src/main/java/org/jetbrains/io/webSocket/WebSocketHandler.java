// Stand-in for the host platform's WebSocketHandler: the WebSocket handshake, then text frames to the server.
package org.jetbrains.io.webSocket;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

public class WebSocketHandler {
  private final WebSocketServer myServer;

  public WebSocketHandler(WebSocketServer server) {
    myServer = server;
  }

  public static boolean accept(FullHttpRequest request) {
    return "websocket".equalsIgnoreCase(request.headers().get(HttpHeaderNames.UPGRADE));
  }

  public boolean process(final QueryStringDecoder urlDecoder, FullHttpRequest request, ChannelHandlerContext context) {
    String location = "ws://" + request.headers().get(HttpHeaderNames.HOST) + urlDecoder.path();
    final WebSocketServerHandshaker handshaker = new WebSocketServerHandshakerFactory(location, null, false, 1 << 20).newHandshaker(request);
    final Channel channel = context.channel();
    if (handshaker == null) {
      WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(channel);
      return true;
    }

    final Client client = new Client(channel);
    channel.pipeline().replace(context.handler(), "webSocket", new SimpleChannelInboundHandler<WebSocketFrame>() {
      @Override
      protected void channelRead0(ChannelHandlerContext context, WebSocketFrame frame) {
        if (frame instanceof TextWebSocketFrame) myServer.messageReceived(client, ((TextWebSocketFrame)frame).text());
        else if (frame instanceof CloseWebSocketFrame) handshaker.close(channel, (CloseWebSocketFrame)frame.retain());
      }

      @Override
      public void channelInactive(ChannelHandlerContext context) {
        myServer.disconnected(client);
      }

      @Override
      public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        myServer.exceptionCaught(cause);
        context.close();
      }
    });
    handshaker.handshake(channel, request).addListener(future -> {
      if (future.isSuccess()) myServer.connected(client, urlDecoder.parameters());
      else channel.close();
    });
    return true;
  }
}
