/*
 * Tracks browsers connected to the built-in server over WebSocket and lets callers wait for, find,
 * launch and call them. The first WebSocket request lazily creates the WebSocket and JSON-RPC
 * servers and stores them on the manager service; until then server and rpcServer are null. On
 * each connection, a listener tags the client with its browser, has the family's connector check
 * the version, and completes the AsyncResults that getConnectedBrowser queued in pendingActions.
 * Lookups then match clients by their tagged browser and fall back to the same family.
 */
package com.jetbrains.browserConnection;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.BrowserLauncher;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.javascript.debugger.engine.JSDebugEngine;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Alarm;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ConcurrentMultiMap;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.javascript.debugger.JsFileUtil;

import gnu.trove.TObjectProcedure;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.ide.BuiltInServerManager;
import org.jetbrains.ide.HttpRequestHandler;
import org.jetbrains.io.NettyUtil;
import org.jetbrains.io.jsonRpc.IdeaAwareJsonRpcServer;
import org.jetbrains.io.jsonRpc.JsonRpcServer;
import org.jetbrains.io.webSocket.Client;
import org.jetbrains.io.webSocket.ExceptionHandlerImpl;
import org.jetbrains.io.webSocket.WebSocketHandler;
import org.jetbrains.io.webSocket.WebSocketServer;
import org.jetbrains.io.webSocket.WebSocketServerListener;

public class BrowserConnectionManager {
  public static BrowserConnectionManager getInstance() {
    return ServiceManager.getService(BrowserConnectionManager.class);
  }

  private static final Logger LOG = Logger.getInstance(BrowserConnectionManager.class);

  /**
   * This is a per-client tag holding the browser name the client reported (possibly null) and the
   * WebBrowser it resolved to. It is set on connect and cleared on disconnect.
   */
  private static final Key<Pair<String, WebBrowser>> BROWSER_KEY = Key.create("browser");

  private static class MyExceptionHandler extends ExceptionHandlerImpl {
    @Override
    public void exceptionCaught(Throwable error) {
      NettyUtil.log(error, LOG);
    }
  }

  static final class BrowserConnectionRequestHandler extends HttpRequestHandler {
    /**
     * Computed once, on the first request, so the listener subscription, server creation and
     * domain registration each happen a single time.
     */
    private final AtomicNotNullLazyValue<WebSocketHandler> webSocketHandler = new AtomicNotNullLazyValue<WebSocketHandler>() {
      @NotNull
      @Override
      protected WebSocketHandler compute() {
        final ExceptionHandlerImpl exceptionHandler = new MyExceptionHandler();
        MessageBus messageBus = ApplicationManager.getApplication().getMessageBus();
        messageBus.connect().subscribe(WebSocketServerListener.TOPIC, new WebSocketServerListener() {
          @Override
          public void connected(Client client, Map<String, List<String>> params) {
            String version = safeGet("v", params);
            String browserName = safeGet("f", params);
            LOG.info("Browser connected: version " + version + ", " + browserName);
            WebBrowser browser = null;
            if (browserName != null) {
              // Resolution order is an engine that matches parameter f first, and then the first
              // configured browser of one family: Firefox when parameter v is empty or missing,
              // Chrome otherwise.
              Pair<JSDebugEngine,WebBrowser> info = JSDebugEngine.findByBrowserName(browserName);
              if (info != null) {
                browser = info.second;
              }
            }
            if (browser == null) {
              browser = WebBrowserManager.getInstance().getFirstBrowser(StringUtil.isEmpty(version) ? BrowserFamily.FIREFOX : BrowserFamily.CHROME);
            }

            // The client is tagged before the connector check, so getBrowser works for it even if
            // the method returns early below; in that case, waiters for this browser stay queued.
            BROWSER_KEY.set(client, Pair.create(browserName, browser));

            BrowserConnector connector = BrowserConnector.get(browser);
            if (connector == null) {
              LOG.warn("There is no connector for " + browser);
              return;
            }
            connector.checkVersion(browser, version, null);

            // remove takes the whole waiting list at once, so each waiter is completed only once.
            // An exception from one waiter is logged and the rest still run.
            Collection<AsyncResult<Client>> results = getInstance().pendingActions.remove(browser);
            if (results != null) {
              for (AsyncResult<Client> result : results) {
                try {
                  result.setDone(client);
                }
                catch (Throwable e) {
                  LOG.error(e);
                }
              }
            }
          }

          @Override
          public void disconnected(Client client) {
            Pair<String, WebBrowser> pair = BROWSER_KEY.get(client);
            if (pair != null) {
              BROWSER_KEY.set(client, null);
              LOG.info("Browser disconnected: " + pair.getSecond());
            }
          }
        });
        WebSocketServer server = new WebSocketServer(messageBus, exceptionHandler);
        Disposable serverDisposable = BuiltInServerManager.getInstance().getServerDisposable();
        assert serverDisposable != null;
        // Ties the WebSocket server to the built-in server's lifetime, so it is disposed along
        // with it.
        Disposer.register(serverDisposable,  server);
        BrowserConnectionManager manager = getInstance();
        manager.server = server;
        manager.rpcServer = new IdeaAwareJsonRpcServer(server, exceptionHandler);
        server.registerService("jsonRpc", manager.rpcServer);

        // Each extension adds a named JSON-RPC domain, with its overridable flag passed through as
        // declared.
        for (JsonRpcDomainBean bean : JsonRpcDomainBean.EP_NAME.getExtensions()) {
          manager.rpcServer.registerDomain(bean.name, bean.getValue(), bean.overridable);
        }

        return new WebSocketHandler(server);
      }
    };

    @Override
    public boolean isSupported(FullHttpRequest request) {
      // Only WebSocket upgrade requests are claimed, so the first such request triggers the lazy
      // setup.
      return WebSocketHandler.accept(request);
    }

    @Override
    public boolean process(QueryStringDecoder urlDecoder, FullHttpRequest request, ChannelHandlerContext context) {
      return webSocketHandler.getValue().process(urlDecoder, request, context);
    }
  }

  @Nullable
  private static String safeGet(String name, Map<String, List<String>> params) {
    List<String> values = params.get(name);
    // Returns the first value of a parameter, so for ?v=1&v=2 it returns 1; a missing name or an
    // empty list gives null.
    return values == null || values.isEmpty() ? null : values.get(0);
  }

  /**
   * Both stay null until the handler's lazy setup runs; the methods below either check for null or
   * assert it.
   */
  @Nullable
  private WebSocketServer server;
  @Nullable
  private JsonRpcServer rpcServer;

  private final Alarm alarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, ApplicationManager.getApplication());

  /**
   * Holds the waiters created by getConnectedBrowser, keyed by browser. They are drained when a
   * matching browser connects, or removed one at a time when rejected.
   */
  private final ConcurrentMultiMap<WebBrowser, AsyncResult<Client>> pendingActions = new ConcurrentMultiMap<WebBrowser, AsyncResult<Client>>();

  public Alarm getAlarm() {
    return alarm;
  }

  public boolean hasConnections() {
    return server != null && server.hasClients();
  }

  @Nullable
  public JsonRpcServer getRpcServer() {
    return rpcServer;
  }

  @NotNull
  public AsyncResult<Client> getConnectedBrowser(final WebBrowser browser, @Nullable Disposable parentDisposable) {
    // An existing match, including a same-family one, completes at once without being queued.
    Client connectedBrowser = findConnectedBrowser(browser);
    if (connectedBrowser != null) {
      return AsyncResult.done(connectedBrowser);
    }

    final AsyncResult<Client> result = new AsyncResult<Client>();
    pendingActions.putValue(browser, result);
    // Rejection, for example when parentDisposable is disposed, removes just this waiter. With no
    // parent, the result waits until the listener completes it on a connection.
    result.doWhenRejected(new Runnable() {
      @Override
      public void run() {
        pendingActions.remove(browser, result);
      }
    });

    if (parentDisposable != null) {
      Disposer.register(parentDisposable, new Disposable() {
        @Override
        public void dispose() {
          result.setRejected();
        }
      });
    }

    return result;
  }

  @Nullable
  public Client findConnectedBrowser(@NotNull final WebBrowser browser) {
    if (server == null) {
      return null;
    }

    Client client = findClient(new Condition<Client>() {
      @Override
      public boolean value(Client client) {
        return browser.equals(getBrowser(client));
      }
    });
    // The second pass accepts any client of the same family, except when the requested browser is
    // named Dartium, which needs an exact match.
    if (client == null && !browser.getName().equalsIgnoreCase("Dartium")) {
      client = findClient(new Condition<Client>() {
        @Override
        public boolean value(Client client) {
          WebBrowser otherBrowser = getBrowser(client);
          return browser.getFamily().equals(otherBrowser.getFamily());
        }
      });
    }
    return client;
  }

  @Nullable
  public Client findClient(final Condition<Client> condition) {
    if (server == null) {
      return null;
    }

    final Ref<Client> result = Ref.create();
    server.forEachClient(new TObjectProcedure<Client>() {
      @Override
      public boolean execute(Client client) {
        if (condition.value(client)) {
          result.set(client);
        }
        // Under the Trove convention, returning false stops forEachClient, so the first matching
        // client is kept; result stays null when none matches.
        return result.isNull();
      }
    });
    return result.get();
  }

  @NotNull
  public WebBrowser getBrowser(@NotNull Client client) {
    return BROWSER_KEY.get(client).getSecond();
  }

  @NotNull
  public ActionCallback ensureExtensionInstalled(@NotNull WebBrowser browser, @Nullable Project project) {
    // A browser counts as ready when it is already connected or is a WebKit runtime. Otherwise the
    // family's connector decides, and a family with no connector yields REJECTED.
    if (findConnectedBrowser(browser) != null || JsFileUtil.isWebKitRuntime(browser)) {
      return ActionCallback.DONE;
    }

    BrowserConnector connector = BrowserConnector.get(browser);
    return connector == null ? ActionCallback.REJECTED : connector.ensureExtensionInstalled(browser, project);
  }

  public void launchBrowser(@NotNull WebBrowser browser, @Nullable Project project) {
    if (findConnectedBrowser(browser) != null) {
      return;
    }

    BrowserConnector connector = BrowserConnector.get(browser);
    // Launch arguments come from the family's connector, or there are none when no connector
    // exists.
    BrowserLauncher.getInstance().browseUsingPath(null, null, browser, project, connector == null ? ArrayUtil.EMPTY_STRING_ARRAY : connector.getLaunchParameters());
  }

  public AsyncResult<Double> attachInspector(@NotNull Client client, @NotNull CharSequence url, boolean usePreliminaryPage) {
    // Both calls need the lazy setup to have run. attach returns its reply through an AsyncResult,
    // while openUrl uses send and returns nothing to wait on.
    assert rpcServer != null;
    return rpcServer.call(client, "Debugger", "attach", url, usePreliminaryPage);
  }

  public void openUrl(Client client, CharSequence url) {
    assert rpcServer != null;
    rpcServer.send(client, "Dom", "openUrl", url);
  }
}
