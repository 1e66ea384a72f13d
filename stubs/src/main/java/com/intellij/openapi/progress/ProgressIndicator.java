// Stand-in for the host platform's ProgressIndicator: progress text and cancellation of a running task.
package com.intellij.openapi.progress;

public class ProgressIndicator {
  private volatile boolean myCanceled;
  private volatile String myText;

  public void setText(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public void cancel() {
    myCanceled = true;
  }

  public boolean isCanceled() {
    return myCanceled;
  }

  public void checkCanceled() {
    if (myCanceled) throw new ProcessCanceledException();
  }
}
