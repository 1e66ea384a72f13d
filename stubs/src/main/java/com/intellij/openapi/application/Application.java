// Stand-in for the host platform's Application: the event thread, a thread pool and application services.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManagerImpl;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.util.messages.MessageBus;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public class Application extends ComponentManagerImpl implements com.intellij.openapi.Disposable {
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });
  private final MessageBus myMessageBus = new MessageBus();

  Application() {
    super(new File(System.getProperty("idea.config.path", System.getProperty("user.home") + "/.plugin-host/config"), "options"));
  }

  public void dispose() {
  }

  public MessageBus getMessageBus() {
    return myMessageBus;
  }

  public boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }

  public boolean isDisposed() {
    // Always false here, even after dispose(), which does nothing; the platform's Application
    // reports true once disposed.
    return false;
  }

  public Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  public <T> T runReadAction(Computable<T> computation) {
    // Runs the computation directly with no read lock taken, unlike the platform, which holds its
    // read lock for the call.
    return computation.compute();
  }

  public Future<?> executeOnPooledThread(Runnable action) {
    return myPool.submit(action);
  }

  public <T> Future<T> executeOnPooledThread(Callable<T> action) {
    return myPool.submit(action);
  }

  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  public void invokeLater(Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  public void invokeLater(Runnable runnable, Condition<?> expired) {
    SwingUtilities.invokeLater(() -> {
      if (!expired.value(null)) runnable.run();
    });
  }

  public void invokeAndWait(Runnable runnable) {
    if (isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    }
  }
}
