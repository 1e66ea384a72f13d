// Stand-in for the host platform's Ref: a mutable holder of one value.
package com.intellij.openapi.util;

public class Ref<T> {
  private volatile T myValue;

  public Ref() {
  }

  public Ref(T value) {
    myValue = value;
  }

  public static <T> Ref<T> create() {
    return new Ref<T>();
  }

  public static <T> Ref<T> create(T value) {
    return new Ref<T>(value);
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
