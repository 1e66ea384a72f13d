// Stand-in for the host platform's AtomicNotNullLazyValue: computed once, on the first getValue, under a lock.
package com.intellij.openapi.util;

public abstract class AtomicNotNullLazyValue<T> {
  private volatile T myValue;

  protected abstract T compute();

  public T getValue() {
    T value = myValue;
    if (value == null) {
      synchronized (this) {
        if (myValue == null) myValue = compute();
        value = myValue;
      }
    }
    return value;
  }
}
