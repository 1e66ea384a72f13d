// Stand-in for the host platform's AsyncResult: an ActionCallback that carries a result when done.
package com.intellij.openapi.util;

import com.intellij.util.Consumer;

public class AsyncResult<T> extends ActionCallback {
  private volatile T myResult;

  public static <T> AsyncResult<T> done(T result) {
    return new AsyncResult<T>().setDone(result);
  }

  public AsyncResult<T> setDone(T result) {
    myResult = result;
    setDone();
    return this;
  }

  public T getResult() {
    return myResult;
  }

  public AsyncResult<T> doWhenDone(final Consumer<T> consumer) {
    doWhenDone(() -> consumer.consume(myResult));
    return this;
  }

  @Override
  public AsyncResult<T> doWhenRejected(Runnable runnable) {
    super.doWhenRejected(runnable);
    return this;
  }
}
