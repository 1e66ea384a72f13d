// Stand-in for the host platform's ActionCallback: an outcome that becomes done or rejected once, with callbacks.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback().setDone();
  public static final ActionCallback REJECTED = new ActionCallback().setRejected();

  private Boolean myDone;
  private final List<Runnable> myDoneRunnables = new ArrayList<Runnable>();
  private final List<Runnable> myRejectedRunnables = new ArrayList<Runnable>();

  public ActionCallback setDone() {
    complete(true);
    return this;
  }

  public ActionCallback setRejected() {
    complete(false);
    return this;
  }

  private void complete(boolean done) {
    List<Runnable> runnables;
    synchronized (this) {
      if (myDone != null) return;
      myDone = done;
      runnables = new ArrayList<Runnable>(done ? myDoneRunnables : myRejectedRunnables);
    }
    for (Runnable runnable : runnables) runnable.run();
  }

  public synchronized boolean isDone() {
    return Boolean.TRUE.equals(myDone);
  }

  public ActionCallback doWhenDone(Runnable runnable) {
    return when(true, runnable);
  }

  public ActionCallback doWhenRejected(Runnable runnable) {
    return when(false, runnable);
  }

  private ActionCallback when(boolean done, Runnable runnable) {
    synchronized (this) {
      if (myDone == null) {
        (done ? myDoneRunnables : myRejectedRunnables).add(runnable);
        return this;
      }
      if (myDone != done) return this;
    }
    runnable.run();
    return this;
  }
}
