// Stand-in for the host platform's AsyncProducer: hands a value to a consumer when it is ready.
package com.intellij.util;

public interface AsyncProducer<T> {
  void produce(Consumer<T> consumer);
}
