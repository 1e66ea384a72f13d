// Stand-in for the host platform's SingleAlarm: its task on the event thread, a delay after the last request.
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
