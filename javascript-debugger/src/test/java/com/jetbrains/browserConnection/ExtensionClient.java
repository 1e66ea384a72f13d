/*
 * Opens a WebSocket to the built-in server's /browserConnection path with the caller's query
 * string, and the constructor returns only after the handshake. All network work runs on one
 * shared Netty thread: the handler performs the upgrade, then parses each text frame as JSON,
 * queues it and replies to attach commands that carry an id. Tests read the queue through
 * nextMessage and end the connection with close.
 */
package com.jetbrains.browserConnection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import org.jetbrains.ide.BuiltInServerManager;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The browser extension's side: a WebSocket client of the built-in server on loopback that answers "Debugger.attach"
 * with myAttachAnswer (a tab id, 7) and keeps every message it gets.
 */
public class ExtensionClient {
  /**
   * Static, so every ExtensionClient shares this single event-loop thread.
   */
  private static final EventLoopGroup ourGroup = new NioEventLoopGroup(1);
  public final BlockingQueue<JsonObject> myMessages = new LinkedBlockingQueue<JsonObject>();
  /**
   * JSON fragment spliced into the reply right after the id, so it must be a valid object member
   * such as "result":7. It is volatile because the I/O thread reads it.
   */
  public volatile String myAttachAnswer = "\"result\":7";
  private final Channel myChannel;

  public ExtensionClient(String query) throws Exception {
    URI uri = new URI("ws://127.0.0.1:" + BuiltInServerManager.getInstance().getPort() + "/browserConnection?" + query);
    // A version 13 handshaker with no subprotocol, extensions disallowed and no extra headers.
    final WebSocketClientHandshaker handshaker = WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, false, new DefaultHttpHeaders());
    // Completed on the I/O thread once the server's upgrade response has been processed.
    final CompletableFuture<Void> handshaken = new CompletableFuture<Void>();
    myChannel = new Bootstrap().group(ourGroup).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
      @Override
      protected void initChannel(SocketChannel channel) {
        // Decodes HTTP and aggregates the upgrade response into one FullHttpResponse of at most
        // 65536 bytes (1 << 16), the type finishHandshake needs.
        channel.pipeline().addLast(new HttpClientCodec(), new HttpObjectAggregator(1 << 16), new SimpleChannelInboundHandler<Object>() {
          @Override
          public void channelActive(ChannelHandlerContext context) {
            // Sends the upgrade request as soon as the TCP connection is up.
            handshaker.handshake(context.channel());
          }

          @Override
          protected void channelRead0(ChannelHandlerContext context, Object message) {
            // The first inbound message is the HTTP upgrade response. After that, every message is
            // cast to a text frame, so any other frame type would throw here.
            if (!handshaker.isHandshakeComplete()) {
              handshaker.finishHandshake(context.channel(), (FullHttpResponse)message);
              handshaken.complete(null);
              return;
            }
            JsonObject json = JsonParser.parseString(((TextWebSocketFrame)message).text()).getAsJsonObject();
            myMessages.add(json);
            if (json.has("id") && "attach".equals(json.get("command").getAsString())) {
              // The id is copied in its JSON form, so a numeric id stays a number in the reply.
              context.channel().writeAndFlush(new TextWebSocketFrame("{\"id\":" + json.get("id") + "," + myAttachAnswer + "}"));
            }
          }
        });
      }
    }).connect(uri.getHost(), uri.getPort()).sync().channel();
    // Waits at most 10 seconds for the handshake, and throws on timeout.
    handshaken.get(10, TimeUnit.SECONDS);
  }

  public JsonObject nextMessage() throws InterruptedException {
    // Returns null if no message arrives within 10 seconds.
    return myMessages.poll(10, TimeUnit.SECONDS);
  }

  public void close() {
    // Blocks until the channel has closed, without reacting to interrupts.
    myChannel.close().syncUninterruptibly();
  }
}
