// Stand-in for the host platform's SingleAlarm: one task on the event thread, after a delay counted from the last request.
package com.intellij.util;

public class SingleAlarm extends Alarm {
  private final Runnable myTask;
  private final int myDelay;

  public SingleAlarm(Runnable task, int delay) {
    super(ThreadToUse.SWING_THREAD);
    myTask = task;
    myDelay = delay;
  }

  public void cancelAndRequest() {
    cancelAllRequests();
    addRequest(myTask, myDelay, null);
  }
}
