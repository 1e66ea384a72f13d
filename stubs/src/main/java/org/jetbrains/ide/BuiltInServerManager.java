// Stand-in for the host platform's built-in server: a netty HTTP server on 127.0.0.1, started on first use.
package org.jetbrains.ide;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.net.InetSocketAddress;

public class BuiltInServerManager {
  private static BuiltInServerManager ourInstance;
  private final Disposable myServerDisposable = () -> {};
  private final EventLoopGroup myGroup = new NioEventLoopGroup(1, r -> {
    Thread thread = new Thread(r, "Built-in server");
    thread.setDaemon(true);
    return thread;
  });
  private final Channel myChannel;

  private BuiltInServerManager() {
    ServerBootstrap bootstrap = new ServerBootstrap().group(myGroup).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
      @Override
      protected void initChannel(SocketChannel channel) {
        channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20), new SimpleChannelInboundHandler<FullHttpRequest>() {
          @Override
          protected void channelRead0(ChannelHandlerContext context, FullHttpRequest request) {
            QueryStringDecoder urlDecoder = new QueryStringDecoder(request.uri());
            for (HttpRequestHandler handler : HttpRequestHandler.EP_NAME.getExtensions()) {
              if (handler.isSupported(request) && handler.process(urlDecoder, request, context)) return;
            }
            context.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND)).addListener(ChannelFutureListener.CLOSE);
          }
        });
      }
    });
    // This stub binds only the one port and fails at startup if that port is taken, unlike the
    // platform's built-in server, which moves on to the following ports in a small range after the
    // default.
    myChannel = bootstrap.bind("127.0.0.1", Integer.getInteger("idea.builtin.server.port", 63342)).syncUninterruptibly().channel();
  }

  public static synchronized BuiltInServerManager getInstance() {
    if (ourInstance == null) ourInstance = new BuiltInServerManager();
    return ourInstance;
  }

  public int getPort() {
    return ((InetSocketAddress)myChannel.localAddress()).getPort();
  }

  public Disposable getServerDisposable() {
    return myServerDisposable;
  }
}
