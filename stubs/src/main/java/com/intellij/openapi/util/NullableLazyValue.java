// Stand-in for the host platform's NullableLazyValue: computed once, on the first getValue; null is a value too.
package com.intellij.openapi.util;

public abstract class NullableLazyValue<T> {
  private boolean myComputed;
  private T myValue;

  protected abstract T compute();

  public T getValue() {
    if (!myComputed) {
      myValue = compute();
      myComputed = true;
    }
    return myValue;
  }
}
