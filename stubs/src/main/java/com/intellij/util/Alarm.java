// Stand-in for the host platform's Alarm: runs requests after a delay, on the event thread or a pooled thread.
package com.intellij.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm {
  private static final ScheduledExecutorService ourTimer = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });
  private final ThreadToUse myThreadToUse;
  private final List<ScheduledFuture<?>> myRequests = new CopyOnWriteArrayList<ScheduledFuture<?>>();

  public enum ThreadToUse {
    SWING_THREAD, POOLED_THREAD
  }

  public Alarm(ThreadToUse threadToUse) {
    myThreadToUse = threadToUse;
  }

  public Alarm(ThreadToUse threadToUse, com.intellij.openapi.Disposable parentDisposable) {
    this(threadToUse);
    com.intellij.openapi.util.Disposer.register(parentDisposable, this::dispose);
  }

  /**
   * Here modalityState is ignored, while the platform Alarm passes it on so that a Swing request
   * waits for that modality state.
   */
  public void addRequest(final Runnable request, int delayMillis, ModalityState modalityState) {
    myRequests.add(ourTimer.schedule(new Runnable() {
      public void run() {
        if (myThreadToUse == ThreadToUse.SWING_THREAD) ApplicationManager.getApplication().invokeLater(request);
        else ApplicationManager.getApplication().executeOnPooledThread(request);
      }
    }, delayMillis, TimeUnit.MILLISECONDS));
  }

  public void cancelAllRequests() {
    for (ScheduledFuture<?> request : myRequests) request.cancel(false);
    myRequests.clear();
  }

  public void dispose() {
    cancelAllRequests();
  }
}
