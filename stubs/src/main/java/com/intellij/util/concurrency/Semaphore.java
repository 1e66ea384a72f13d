// Stand-in for the host platform's Semaphore: down() raises a count, up() lowers it, waitFor waits for zero.
package com.intellij.util.concurrency;

public class Semaphore {
  private int myCount;

  public synchronized void down() {
    myCount++;
  }

  public synchronized void up() {
    if (myCount > 0) myCount--;
    notifyAll();
  }

  public synchronized boolean waitFor(long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    try {
      for (long left = timeoutMs; myCount > 0 && left > 0; left = end - System.currentTimeMillis()) {
        wait(left);
      }
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return myCount == 0;
  }
}
