// Stand-in for the host platform's ProcessHandler: listeners, start notification, text dispatch and termination state.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.io.OutputStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<ProcessListener>();
  private final CountDownLatch myTerminatedLatch = new CountDownLatch(1);
  private final Object myTextLock = new Object();
  private volatile boolean myTerminating;
  private volatile boolean myTerminated;

  public void addProcessListener(ProcessListener listener) {
    myListeners.add(listener);
  }

  public void removeProcessListener(ProcessListener listener) {
    myListeners.remove(listener);
  }

  public void startNotify() {
    String commandLine = getCommandLineString();
    if (commandLine != null) {
      notifyTextAvailable(commandLine + "\n", ProcessOutputTypes.SYSTEM);
    }
    for (ProcessListener listener : myListeners) {
      listener.startNotified(new ProcessEvent(this, null, 0));
    }
    startReading();
  }

  protected String getCommandLineString() {
    return null;
  }

  protected abstract void startReading();

  protected abstract void destroyProcessImpl();

  public OutputStream getProcessInput() {
    return null;
  }

  public void notifyTextAvailable(String text, Key outputType) {
    synchronized (myTextLock) {
      ProcessEvent event = new ProcessEvent(this, text, 0);
      for (ProcessListener listener : myListeners) {
        listener.onTextAvailable(event, outputType);
      }
    }
  }

  public boolean isProcessTerminated() {
    return myTerminated;
  }

  public boolean isProcessTerminating() {
    return myTerminating;
  }

  /**
   * No processWillTerminate event reaches listeners before the process is destroyed, unlike the
   * platform handler, whose listeners get one.
   */
  public void destroyProcess() {
    if (!myTerminated && !myTerminating) {
      myTerminating = true;
      destroyProcessImpl();
    }
  }

  public boolean waitFor(long timeoutMillis) {
    try {
      return myTerminatedLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  protected void notifyProcessTerminated(int exitCode) {
    myTerminated = true;
    myTerminating = false;
    ProcessEvent event = new ProcessEvent(this, null, exitCode);
    for (ProcessListener listener : myListeners) {
      listener.processTerminated(event);
    }
    myTerminatedLatch.countDown();
  }
}
