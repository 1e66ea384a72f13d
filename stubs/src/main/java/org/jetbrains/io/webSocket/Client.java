// Stand-in for the host platform's WebSocket Client: one connected peer; carries user data, sends text frames.
package org.jetbrains.io.webSocket;

import com.intellij.openapi.util.UserDataHolderBase;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

public class Client extends UserDataHolderBase {
  private final Channel myChannel;

  public Client(Channel channel) {
    myChannel = channel;
  }

  public void send(CharSequence message) {
    myChannel.writeAndFlush(new TextWebSocketFrame(message.toString()));
  }

  public void close() {
    myChannel.close();
  }
}
