/*
 * Connects real WebSocket clients to the built-in server and checks how BrowserConnectionManager
 * handles them. Pending waiters complete when a matching client connects, each client is tagged
 * with a browser, attach and openUrl messages reach the extension, and connections disappear once
 * their sockets close. Most checks poll up to 200 times with 50 ms sleeps, about ten seconds,
 * because connections are handled on other threads.
 */
package com.jetbrains.browserConnection;

import com.google.gson.JsonObject;
import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.openapi.util.AsyncResult;

import org.jetbrains.io.webSocket.Client;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The browser extension connects to the built-in server and the debugger uses the connected browser.
 */
public class BrowserConnectionTest {
  @BeforeClass
  public static void anyFreePort() {
    // Port 0 lets the built-in server bind any free port; ExtensionClient reads the actual port
    // from BuiltInServerManager.
    System.setProperty("idea.builtin.server.port", "0");
  }

  /**
   * Polls up to 200 times at 50 ms, fails with "not done" if the result is still pending, and
   * otherwise returns its result.
   */
  static <T> T await(AsyncResult<T> result) throws InterruptedException {
    for (int i = 0; i < 200 && !result.isDone(); i++) Thread.sleep(50);
    assertTrue("not done", result.isDone());
    return result.getResult();
  }

  @Test
  public void aClientConnectingAsABrowserIsTaggedAndUsedByTheDebugger() throws Exception {
    BrowserConnectionManager manager = BrowserConnectionManager.getInstance();
    WebBrowser chrome = WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.CHROME);
    WebBrowser firefox = WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.FIREFOX);
    // Both waiters exist before any client connects, so each must stay pending until a client of
    // its browser appears.
    AsyncResult<Client> chromeWaiter = manager.getConnectedBrowser(chrome, null);
    AsyncResult<Client> firefoxWaiter = manager.getConnectedBrowser(firefox, null);
    assertFalse(chromeWaiter.isDone());

    ExtensionClient chromeExtension = new ExtensionClient("v=1.0&f=chrome");
    Client chromeClient = await(chromeWaiter);
    assertSame(chrome, manager.getBrowser(chromeClient));
    // Waits until the client is also listed as connected, so a new request returns the same
    // client.
    for (int i = 0; i < 200 && manager.findConnectedBrowser(chrome) == null; i++) Thread.sleep(50);
    assertSame(chromeClient, await(manager.getConnectedBrowser(chrome, null)));
    assertFalse(firefoxWaiter.isDone());
    assertTrue(manager.hasConnections());

    // ExtensionClient answers the attach command with result 7, which arrives here as the Double
    // 7.0. The args array carries the URL and then the false flag.
    AsyncResult<Double> attached = manager.attachInspector(chromeClient, "http://localhost/index.html", false);
    JsonObject attach = chromeExtension.nextMessage();
    assertEquals("Debugger", attach.get("domain").getAsString());
    assertEquals("[\"http://localhost/index.html\",false]", attach.get("args").toString());
    assertEquals(7.0, await(attached), 0);

    // openUrl is sent without an id, so the extension sends no reply.
    manager.openUrl(chromeClient, "http://localhost/other.html");
    JsonObject openUrl = chromeExtension.nextMessage();
    assertEquals("Dom", openUrl.get("domain").getAsString());
    assertEquals("openUrl", openUrl.get("command").getAsString());
    assertFalse(openUrl.has("id"));

    // An unknown browser name: Firefox when the client sends no version, else Chrome.
    ExtensionClient unknownWithoutVersion = new ExtensionClient("f=Iceweasel");
    // The version-less Iceweasel client completes the Firefox waiter.
    assertSame(firefox, manager.getBrowser(await(firefoxWaiter)));
    ExtensionClient unknownWithVersion = new ExtensionClient("v=2.0&f=Chromium");
    // Polls until some client other than the first is tagged as Chrome, which can only be the
    // Chromium client that sent a version.
    for (int i = 0; i < 200 && manager.findClient(client -> client != chromeClient && manager.getBrowser(client) == chrome) == null; i++) {
      Thread.sleep(50);
    }
    assertNotNull(manager.findClient(client -> client != chromeClient && manager.getBrowser(client) == chrome));

    chromeExtension.close();
    unknownWithoutVersion.close();
    unknownWithVersion.close();
    // All three sockets are closed, so the manager must eventually report no connections.
    for (int i = 0; i < 200 && manager.hasConnections(); i++) Thread.sleep(50);
    assertFalse(manager.hasConnections());
  }
}
