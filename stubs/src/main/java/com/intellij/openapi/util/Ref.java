// Stand-in for the host platform's Ref: a mutable holder of one value.
package com.intellij.openapi.util;

public class Ref<T> {
  private volatile T myValue;

  public static <T> Ref<T> create(T value) {
    Ref<T> ref = new Ref<T>();
    ref.set(value);
    return ref;
  }

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }

  public boolean isNull() {
    return myValue == null;
  }
}
