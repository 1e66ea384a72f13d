// Stand-in for the host platform's JobScheduler: one shared scheduler on a daemon thread.
package com.intellij.concurrency;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class JobScheduler {
  private static final ScheduledExecutorService ourScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Periodic tasks thread");
    thread.setDaemon(true);
    return thread;
  });

  public static ScheduledExecutorService getScheduler() {
    return ourScheduler;
  }
}
